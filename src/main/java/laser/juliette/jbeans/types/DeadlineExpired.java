package laser.juliette.jbeans.types;

import laser.juliette.ams.AgendaItem;

/**
 * The deadline of a step has passed.
 */
public class DeadlineExpired extends ProcessException {

	public DeadlineExpired() {
	}

	public DeadlineExpired(AgendaItem item) {
		super(item);
	}

}
