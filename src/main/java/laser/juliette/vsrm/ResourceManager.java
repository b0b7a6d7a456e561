/*
 * Adapts a ResourceModel parsed from text to the runtime's resource-manager interface. Iterators
 * and collections are both built by the model from a Query that names the descriptor's object
 * type, constrained by the given collection. Operation groups are ActionGroups bound to the same
 * model.
 */
package laser.juliette.vsrm;

import java.io.BufferedReader;
import java.io.IOException;

import laser.juliette.runtime.ResourceConstraint;
import laser.juliette.runtime.ResourceOperationGroup;
import laser.lj.template.AggregateInstanceDescriptor;

public class ResourceManager implements laser.juliette.runtime.ResourceManager {
    ResourceManager(final BufferedReader  reader) {
        try {
            this.model = new ResourceModel(reader);
        } catch (IOException e) {
            // IOException raised while parsing the model is rethrown unchecked, since the
            // constructor declares no checked exceptions.
            throw new RuntimeException(e);
        }
    }

    ResourceModel getModel() {
        return model;
    }

    public laser.juliette.runtime.ResourceIterator getIterator(final AggregateInstanceDescriptor query, final ResourceConstraint collection) {
        // The collection must be a ResourceIteratorRef or null; any other ResourceConstraint fails
        // this cast with a ClassCastException.
        return model.createIterator(new Query(query.getObjectType(),((ResourceIteratorRef)collection)));
    }

    public ResourceConstraint getCollection(final AggregateInstanceDescriptor query, final ResourceConstraint collection) {
        return getIterator(query, collection);
    }

    public ResourceConstraint getNullCollection() {
        throw new RuntimeException("User specified collections are not supported.");
    }

    public ResourceOperationGroup createNewGroup()
    {
            return new ActionGroup(getModel());
    }

    private ResourceModel model;
}
