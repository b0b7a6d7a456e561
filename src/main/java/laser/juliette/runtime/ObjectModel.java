/*
 * Every operation the runtime needs on process data goes through this interface, so the data
 * representation can be swapped. The navigation methods follow accessor paths. The create methods
 * build serializable exception values for failed steps. createChannnelService ties the channel
 * service to the same model.
 */
package laser.juliette.runtime;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

import laser.juliette.ams.AgendaItem;
import laser.lj.Matcher;
import laser.lj.template.AggregateInstanceDescriptor;

/**
 * The model of the artifacts that a process handles: how they are created,
 * copied, navigated, evaluated and matched.
 */
public interface ObjectModel {

	public Serializable create(AggregateInstanceDescriptor type);

	public Serializable copy(Serializable source);

	/**
	 * The accessors are followed in order from source; a path that does not fit the object raises
	 * InvalidPathExpression instead of returning null.
	 */
	public Serializable get(Serializable source, String[] accessors) throws InvalidPathExpression;

	public void set(Serializable target, String[] accessors, Serializable value) throws InvalidPathExpression;

	public Iterator<?> getIterator(Serializable source, String[] accessors) throws InvalidPathExpression;

	public boolean evaluate(String expression, Map<String, Serializable> context);

	public long getDuration(Serializable source) throws ObjectNotDuration;

	public Matcher getMatcher();

	/**
	 * These factories turn each runtime failure kind into a serializable value built for the given
	 * agenda item.
	 */
	public Serializable createDeadlineExpired(AgendaItem item);

	public Serializable createNoMoreAlternatives(AgendaItem item);

	public Serializable createStepAborted(AgendaItem item);

	public Serializable createResourceUnavailable(String name, AgendaItem item);

	public Serializable createResourceUnknown(String name, AgendaItem item);

	public ChannelService createChannnelService();

}
