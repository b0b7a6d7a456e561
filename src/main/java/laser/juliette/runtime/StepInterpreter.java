package laser.juliette.runtime;

import java.io.Serializable;

import laser.juliette.ams.ChannelServiceAgendaItem;
import laser.juliette.ams.IllegalTransition;
import laser.juliette.ams.ResourceManagerAgendaItem;
import laser.juliette.ams.TimerServiceAgendaItem;

/**
 * Runs one agenda item: the item hands it the transitions that its agent asks
 * for, and the callbacks of the runtime's services.
 */
public interface StepInterpreter
		extends ResourceManagerAgendaItem, ChannelServiceAgendaItem, TimerServiceAgendaItem {

	/** Elaborates the item: its parameters, its agent, its posting. */
	public void elaborate();

	public void start() throws IllegalTransition;

	public void complete() throws IllegalTransition;

	public void terminate(Serializable exception) throws IllegalTransition;

	public void optOut() throws IllegalTransition;

}
