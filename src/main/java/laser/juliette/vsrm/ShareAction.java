/*
 * Builds an action that does all its work in the constructor: it tells the step instance that the
 * acquired resource was shared under the given binding.
 */
package laser.juliette.vsrm;

import laser.juliette.ams.AMSException;
import laser.juliette.ams.ResourceManagerAgendaItem;
import laser.juliette.resource.AcquiredResource;

/** Shares an acquired instance with a step; its lock is unchanged. */
class ShareAction extends Action
{
    ShareAction(final ResourceManagerAgendaItem stepInstance,
                final String                    binding,
                final AcquiredResource          resource,
                final ResourceModel             model)
    {
        try {
            stepInstance.shareSucceeded(binding, resource);
        }
        catch(AMSException e) {
            // AMSException is checked and cannot leave a constructor without a declaration, so it
            // is rethrown unchecked with the original as its cause.
            throw new RuntimeException(e);
        }
    }
}
