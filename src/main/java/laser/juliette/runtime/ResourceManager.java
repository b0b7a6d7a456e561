/*
 * Resource queries of the runtime: each query descriptor is narrowed by an earlier constraint, and
 * createNewGroup makes operation groups.
 */
package laser.juliette.runtime;

import laser.lj.template.AggregateInstanceDescriptor;

public interface ResourceManager {

	public ResourceIterator getIterator(AggregateInstanceDescriptor query, ResourceConstraint collection);

	public ResourceConstraint getCollection(AggregateInstanceDescriptor query, ResourceConstraint collection);

	public ResourceConstraint getNullCollection();

	public ResourceOperationGroup createNewGroup();

}
