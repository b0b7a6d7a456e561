package laser.juliette.resource;

import java.io.Serializable;

/**
 * A resource instance that an acquire operation has handed to a step.
 */
public interface AcquiredResource extends IdentifiedResource {

	public String getName();

	public Serializable getAttribute(String name);

	public void setAttribute(String name, Serializable value);

	public void addResourceClass(String resourceClass);

	public void removeResourceClass(String resourceClass);

}
