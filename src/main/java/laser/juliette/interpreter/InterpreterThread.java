package laser.juliette.interpreter;

import laser.juliette.ams.InterpreterAgendaItem;

/**
 * A thread that does work for one item, in the thread group of the
 * interpreter that starts it.
 */
class InterpreterThread extends Thread {

	InterpreterThread(ThreadGroup group, InterpreterAgendaItem item, Runnable work) {
		super(group, work);
		this.item = item;
	}

	InterpreterAgendaItem getItem() {
		return item;
	}

	private InterpreterAgendaItem item;

}
