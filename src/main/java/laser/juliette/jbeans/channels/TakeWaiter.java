/*
 * Waiter that takes the object off its channel and hands it to the waiting item as a completed
 * take.
 */
package laser.juliette.jbeans.channels;

import laser.juliette.ams.AMSException;
import laser.juliette.ams.ChannelServiceAgendaItem;

/**
 * A waiter that takes the object.
 */
class TakeWaiter extends Waiter {

    TakeWaiter(ChannelServiceAgendaItem item, Channel<?> channel, String name) {
	super(item, channel, name);
    }

    boolean fire() throws AMSException {
	item.takeCompleted(name, channel.take(), false);
	// Always true, because a take removes the object from the channel.
	return true;
    }
}
