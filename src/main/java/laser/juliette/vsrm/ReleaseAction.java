/*
 * Unlocks the named instance in the constructor and reports success or failure to the item.
 */
package laser.juliette.vsrm;

import laser.juliette.ams.AMSException;
import laser.juliette.ams.ResourceManagerAgendaItem;
import laser.juliette.resource.AcquiredResource;

/** Releases, and unlocks, an acquired instance. */
class ReleaseAction extends Action
{
    ReleaseAction(final ResourceManagerAgendaItem stepInstance,
                  final String                    binding,
                  final AcquiredResource          resource,
                  final ResourceModel             model)
    {
        try {
            // unlock returns false for an unknown name or an instance that is not locked, so a
            // second release of the same instance fails.
            if (model.unlock(resource.getName())) {
                // The cast assumes the resource is an InstanceRef, as AcquireAction creates.
                stepInstance.resourceReleaseSucceeded(binding, (InstanceRef)resource);
            }
            else {
                stepInstance.resourceReleaseFailed(binding, resource);
            }
        }
        catch(AMSException e) {
            throw new RuntimeException(e);
        }
    }
}
