package laser.juliette.resource;

import laser.juliette.ams.AMSException;
import laser.juliette.ams.InterpreterAgenda;

/**
 * An agent reserved for a step: the items of the step go to its agenda.
 */
public interface AgentResourceReservation {

	public String getName();

	public InterpreterAgenda getAgenda() throws AMSException;

}
