package laser.juliette.vsrm;

import java.util.List;

import laser.juliette.ams.AMSException;
import laser.juliette.ams.ResourceManagerAgendaItem;
import laser.juliette.resource.IdentifiedResource;

/**
 * Reserves the first agent of an identified resource class.  The agent is
 * not locked: one agent serves many steps at once.
 */
class ReserveAgentAction extends Action
{
    ReserveAgentAction(final ResourceManagerAgendaItem stepInstance,
                       final String                    binding,
                       final IdentifiedResource        decl,
                       final ResourceModel             model)
    {
        Query query = (Query)decl;
        List<String> agents = model.select(query);
        try {
            if (agents.isEmpty()) {
                stepInstance.agentReservationFailed(binding, decl);
            }
            else {
                stepInstance.agentReservationSucceeded(binding,
                    new InstanceRef(model.getInstanceByName(agents.get(0)), query.getName()));
            }
        }
        catch(AMSException e) {
            throw new RuntimeException(e);
        }
    }
}
