package laser.juliette.jbeans.types;

import laser.juliette.ams.AgendaItem;

/**
 * A resource of a step could not be had; it keeps the name of the resource.
 */
public class ResourceException extends ProcessException {

	public ResourceException() {
	}

	public ResourceException(AgendaItem item, String name) {
		super(item);
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	private String name;

}
