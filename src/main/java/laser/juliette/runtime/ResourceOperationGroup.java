/*
 * Each operation returns nothing and reports its outcome through the agenda item under the given
 * binding name. The parameter types set the order of use. identify comes before acquire and
 * reserveAgent, which take an IdentifiedResource. acquire comes before share and release, which
 * take an AcquiredResource.
 */
package laser.juliette.runtime;

import laser.juliette.ams.ResourceManagerAgendaItem;
import laser.juliette.resource.AcquiredResource;
import laser.juliette.resource.IdentifiedResource;
import laser.lj.template.AggregateInstanceDescriptor;

/**
 * Resource operations done as one group; each tells the item its outcome.
 */
public interface ResourceOperationGroup {

	public void close(ThreadGroup group);

	public void acquire(ResourceManagerAgendaItem stepInstance, String binding, IdentifiedResource resource);

	public void share(ResourceManagerAgendaItem stepInstance, String binding, AcquiredResource resource);

	public void release(ResourceManagerAgendaItem stepInstance, String binding, AcquiredResource resource);

	public void identify(ResourceManagerAgendaItem stepInstance, String binding,
			AggregateInstanceDescriptor decl, ResourceConstraint collection);

	public void reserveAgent(ResourceManagerAgendaItem stepInstance, String binding, IdentifiedResource decl);

}
