package laser.juliette.ams;

import java.io.Serializable;

import laser.lj.Step;

/**
 * The agent's view of an item on its agenda. An item is posted, then started,
 * then completed or terminated; or, posted, it is opted out of or retracted.
 */
public interface AgendaItem {

	public Step getStep() throws AMSException;

	public Serializable getParameter(String name) throws AMSException, UnknownParameter;

	public void setParameter(String name, Serializable value) throws AMSException, UnknownParameter;

	public void start() throws AMSException, IllegalTransition;

	public void complete() throws AMSException, IllegalTransition;

	public void terminate(Serializable exception) throws AMSException, IllegalTransition;

	public void optOut() throws AMSException, IllegalTransition;

}
