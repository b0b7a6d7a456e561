package laser.juliette.jbeans.types;

import laser.juliette.ams.AgendaItem;

/**
 * Every alternative of a try step has failed.
 */
public class NoMoreAlternatives extends ProcessException {

	public NoMoreAlternatives() {
	}

	public NoMoreAlternatives(AgendaItem item) {
		super(item);
	}

}
