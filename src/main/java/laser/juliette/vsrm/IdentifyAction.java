/*
 * Checks in the constructor whether the model declares the declaration's object type as a resource
 * class. It reports either a new Query for that class and constraint, or failure with the
 * declaration.
 */
package laser.juliette.vsrm;

import laser.juliette.ams.AMSException;
import laser.juliette.ams.ResourceManagerAgendaItem;
import laser.juliette.runtime.ResourceConstraint;
import laser.lj.template.AggregateInstanceDescriptor;

/** Identifies a resource of the class the declaration names. */
class IdentifyAction extends Action
{
    IdentifyAction(final ResourceManagerAgendaItem stepInstance,
                   final String                    binding,
                   final AggregateInstanceDescriptor decl,
                   final ResourceConstraint       collection,
                   final ResourceModel            model)
    {
        try {
            // Only the class is checked, so a class with no instances still succeeds; the lack
            // shows later, when lock or select finds nothing.
            if (model.hasClass(decl.getObjectType())) {
                stepInstance.resourceIdentifySucceeded(binding,
                    new Query(decl.getObjectType(), collection));
            }
            else {
                stepInstance.resourceIdentifyFailed(binding, decl);
            }
        }
        catch(AMSException e) {
            // Item callback failures are rethrown unchecked because the constructor declares no
            // exceptions.
            throw new RuntimeException(e);
        }
    }
}
