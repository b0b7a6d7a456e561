/*
 * Creates a step interpreter for an agenda item, running in a new thread group named
 * "interpreter". That group's uncaught-exception handler prints, to standard output, the name of
 * the step an InterpreterThread failed in, followed by the stack trace. It passes any other thread
 * to ThreadGroup's default handling.
 */
package laser.juliette.interpreter;

import laser.juliette.ams.AMSException;
import laser.juliette.ams.InterpreterAgendaItem;
import laser.juliette.runtime.InitializationError;
import laser.juliette.runtime.StepInterpreter;

class InterpreterFactory implements
		laser.juliette.runtime.InterpreterFactory {

	public StepInterpreter createInterpreter(InterpreterAgendaItem item)
			throws InitializationError {
		return new Interpreter(item, new ThreadGroup("interpreter") {

			@Override
			public void uncaughtException(Thread t, Throwable e) {
				if (t instanceof InterpreterThread) {
					// The name stays "UNKNOWN" if looking up the step raises AMSException. That
					// exception is then printed after the original one.
					String name = "UNKNOWN";
					AMSException amsex = null;
					try {
						name = ((InterpreterThread)t).getItem().getStep().getName();
					} catch (AMSException e1) {
						amsex = e1;
					}
					System.out.println("Interpreter exception in step " + name + ":");
					e.printStackTrace();
					if (amsex != null) {
						System.out.println();
						System.out.println("AMS Exception retrieving step name: ");
						amsex.printStackTrace();
					}
					System.out.println();
				} else {
					super.uncaughtException(t, e);
				}
			}
			
		});
	}

}
