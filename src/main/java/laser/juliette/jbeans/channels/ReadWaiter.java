package laser.juliette.jbeans.channels;

import laser.juliette.ams.AMSException;
import laser.juliette.ams.ChannelServiceAgendaItem;

/**
 * A waiter that reads the object, which stays for other waiters.
 */
class ReadWaiter extends Waiter {

    ReadWaiter(ChannelServiceAgendaItem item, Channel<?> channel, String name) {
	super(item, channel, name);
    }

    boolean fire() throws AMSException {
	item.readCompleted(name, channel.read(), false);
	return false;
    }
}
