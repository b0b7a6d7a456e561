package laser.juliette.jbeans.types;

import laser.juliette.ams.AgendaItem;

/**
 * No instance of a resource of a step is free.
 */
public class ResourceUnavailable extends ResourceException {

	public ResourceUnavailable() {
	}

	public ResourceUnavailable(AgendaItem item, String name) {
		super(item, name);
	}

}
