/*
 * Does its work in the constructor. It locks the first free instance that the query selects. It
 * then reports success with a reference to that instance, or failure with the resource it was
 * given.
 */
package laser.juliette.vsrm;

import laser.juliette.ams.AMSException;
import laser.juliette.ams.ResourceManagerAgendaItem;
import laser.juliette.resource.IdentifiedResource;

/** Acquires, and locks, a free instance of an identified resource. */
class AcquireAction extends Action
{
    AcquireAction(final ResourceManagerAgendaItem stepInstance,
                  final String                    binding,
                  final IdentifiedResource        resource,
                  final ResourceModel             model)
    {
        // The cast needs a resource made by IdentifyAction, which creates Query objects; any other
        // IdentifiedResource throws ClassCastException.
        Query query = (Query)resource;
        RemoteInstance instance = model.lock(query);
        try {
            if (instance != null) {
                stepInstance.resourceAcquireSucceeded(binding,
                    new InstanceRef(instance, query.getName()));
            }
            else {
                stepInstance.resourceAcquireFailed(binding, resource);
            }
        }
        catch(AMSException e) {
            // Item callback failures are rethrown unchecked because the constructor declares no
            // exceptions.
            throw new RuntimeException(e);
        }
    }
}
