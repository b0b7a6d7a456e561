package laser.juliette.jbeans.types;

import laser.juliette.ams.AgendaItem;

/**
 * A resource of a step names no known resource class.
 */
public class ResourceUnknown extends ResourceException {

	public ResourceUnknown() {
	}

	public ResourceUnknown(AgendaItem item, String name) {
		super(item, name);
	}

}
