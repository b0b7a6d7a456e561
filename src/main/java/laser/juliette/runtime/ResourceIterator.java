package laser.juliette.runtime;

import java.util.Iterator;

/** Walks the instances of a resource class; each step designates one of them. */
public interface ResourceIterator extends ResourceConstraint, Iterator<ResourceIterator> {

}
