package laser.juliette.jbeans.types;

import laser.juliette.ams.AgendaItem;

/**
 * A step was aborted by a message.
 */
public class StepAborted extends ProcessException {

	public StepAborted() {
	}

	public StepAborted(AgendaItem item) {
		super(item);
	}

}
