package laser.juliette.ams;

import java.io.Serializable;

/**
 * What the channel service tells an item that read or took from a channel;
 * isNull tells that the channel was empty and its default is delivered.
 */
public interface ChannelServiceAgendaItem {

	public void readCompleted(String name, Serializable object, boolean isNull) throws AMSException;

	public void takeCompleted(String name, Serializable object, boolean isNull) throws AMSException;

}
