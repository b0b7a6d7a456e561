package laser.juliette.ams;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

import laser.juliette.runtime.RuntimeFactory;
import laser.juliette.runtime.StepInterpreter;

/**
 * The interpreter's view of an agenda item.
 */
public interface InterpreterAgendaItem extends AgendaItem,
		ResourceManagerAgendaItem, ChannelServiceAgendaItem, TimerServiceAgendaItem {

	public enum State { CREATED, POSTED, STARTED, COMPLETED, TERMINATED, OPTED_OUT, RETRACTED }

	public RuntimeFactory getRuntimeFactory();

	/** Sets a parameter, whatever the state of the item. */
	public Serializable createParameter(String name, Serializable value) throws AMSException;

	public Map<String, Serializable> getParameters();

	public StepInterpreter getInterpreter();

	public void setInterpreter(StepInterpreter interpreter);

	public State getState();

	public void setState(State state);

	/** The exceptions with which the item was terminated. */
	public Set<Serializable> getExceptions();

	public void setExceptions(Set<Serializable> exceptions);

}
