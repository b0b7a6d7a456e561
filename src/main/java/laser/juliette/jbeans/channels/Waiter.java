package laser.juliette.jbeans.channels;

import laser.juliette.ams.AMSException;
import laser.juliette.ams.ChannelServiceAgendaItem;

/**
 * An item waiting for an object to be written on a channel.
 */
abstract class Waiter {

    Waiter(ChannelServiceAgendaItem item, Channel<?> channel, String name) {
	this.item = item;
	this.channel = channel;
	this.name = name;
    }

    boolean isRelevant(ChannelServiceAgendaItem item) {
	return this.item.equals(item);
    }

    boolean isRelevant(Channel<?> channel) {
	return this.channel == channel;
    }

    /**
     * Tells the item of the object now on the channel.
     *
     * @return True if the object was consumed.
     */
    abstract boolean fire() throws AMSException;

    ChannelServiceAgendaItem item;
    Channel<?> channel;
    String name;
}
