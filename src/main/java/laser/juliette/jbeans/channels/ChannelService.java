/*
 * Routes read, take, write and putback calls to channels and parks callers that ask to wait on an
 * empty channel. The agenda-item forms of read and take either report completion at once or add a
 * waiter to a shared queue, and write and putback then scan that queue for waiters on the same
 * channel. Every public method that touches the queue is synchronized on the service, and
 * processQueue runs only from inside those methods. Agenda-item failures surface as a
 * RuntimeException wrapping the AMSException.
 */
package laser.juliette.jbeans.channels;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import laser.juliette.ams.AMSException;
import laser.juliette.ams.ChannelServiceAgendaItem;
import laser.juliette.jbeans.BeanObjectModel;
import laser.lj.template.AggregateInstanceDescriptor;

public class ChannelService implements laser.juliette.runtime.ChannelService {

    public ChannelService(BeanObjectModel model) {
	this.model = model;
    }

    /**
     * Removes any enqueued waiters on channels relating to the specified agenda item.
     * 
     * <p>
     * Note that there may be more than one waiter for a given agenda item.
     * </p>
     */
    public synchronized void cancelWaits(ChannelServiceAgendaItem agendaItem) {
	// An explicit iterator lets matching waiters be removed during the scan; every match is
	// dropped, not only the first.
	for (Iterator<Waiter> i = waitQueue.iterator(); i.hasNext();) {
	    Waiter w = i.next();
	    if (w.isRelevant(agendaItem)) {
		i.remove();
	    }
	}
    }

    /**
     * Not synchronized: creation goes straight to the model and touches no queue.
     */
    public Serializable create(AggregateInstanceDescriptor type) {
	return model.create(type);
    }

    public synchronized void putback(Serializable channel, Serializable object) {
	((Channel)channel).putback(object);
	processQueue((Channel)channel);
    }

    public synchronized Serializable read(Serializable channel) {
	return ((Channel)channel).read();
    }

    public synchronized void read(ChannelServiceAgendaItem agendaItem, String name, Serializable channel, boolean wait) {
	Serializable object = ((Channel)channel).read();
	// A null from the channel means empty; with wait false the item still completes, but with the
	// channel's default and isNull set to true.
	if (object == null && wait) {
	    waitQueue.add(new ReadWaiter(agendaItem, (Channel)channel, name));
	} else {
	    try {
		if (object != null) {
		    agendaItem.readCompleted(name, object, false);
		} else {
		    agendaItem.readCompleted(name, ((Channel)channel).getDefault(), true);
		}
	    } catch (AMSException e) {
		throw new RuntimeException(e); // anticipated
	    }
	}
    }
    
    public synchronized Serializable take(Serializable channel) {
	return ((Channel)channel).take();
    }

    public synchronized void take(ChannelServiceAgendaItem agendaItem, String name, Serializable channel, boolean wait) {
	Serializable object = ((Channel)channel).take();
	// Same branching as the agenda-item read, except that a present element is removed from the
	// channel.
	if (object == null && wait) {
	    waitQueue.add(new TakeWaiter(agendaItem, (Channel)channel, name));
	} else {
	    try {
		if (object != null) {
		    agendaItem.takeCompleted(name, object, false);
		} else {
		    agendaItem.takeCompleted(name, ((Channel)channel).getDefault(), true);
		}
	    } catch (AMSException e) {
		throw new RuntimeException(e); // anticipated
	    }
	}
    }
    
    public synchronized void write(Serializable channel, Serializable object) {
	((Channel)channel).write(object);
	processQueue((Channel)channel);
    }
    
    /**
     * Waiters are visited in the order they were queued. Each relevant one is removed before it
     * fires, so it cannot fire twice; once fire returns true the scan ends, and later waiters on
     * that channel stay queued for the next write or putback.
     */
    private void processQueue(Channel channel) {
	try {
	    for (Iterator<Waiter> i = waitQueue.iterator(); i.hasNext();) {
		Waiter w = i.next();
		if (w.isRelevant(channel)) {
		    i.remove();
		    if (w.fire()) {
			return;
		    }
		}
	    }
	} catch (AMSException e) {
	    throw new RuntimeException(e);  // anticipated
	}
    }

    private BeanObjectModel model;
    private List<Waiter> waitQueue = new ArrayList<Waiter>();
}
