package laser.juliette.resource;

/**
 * A resource that an identify operation has designated.
 */
public interface IdentifiedResource {

	public boolean isA(String resourceClass);

	public String getResourceClass();

	public String[] getResourceClasses();

}
