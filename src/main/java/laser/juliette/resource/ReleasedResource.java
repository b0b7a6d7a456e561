package laser.juliette.resource;

/**
 * A resource instance that a release operation has given back.
 */
public interface ReleasedResource {

	public String getName();

}
