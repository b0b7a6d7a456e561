/*
 * Channel operations of the runtime. Objects are written, read or taken either directly, returning
 * the object, or on behalf of an agenda item under a name with a wait flag; cancelWaits is given
 * the item whose pending requests are to be dropped.
 */
package laser.juliette.runtime;

import java.io.Serializable;

import laser.juliette.ams.ChannelServiceAgendaItem;
import laser.lj.template.AggregateInstanceDescriptor;

public interface ChannelService {

	public Serializable create(AggregateInstanceDescriptor type);

	public void cancelWaits(ChannelServiceAgendaItem agendaItem);

	public void putback(Serializable channel, Serializable object);

	public Serializable read(Serializable channel);

	public void read(ChannelServiceAgendaItem agendaItem, String name, Serializable channel, boolean wait);

	public Serializable take(Serializable channel);

	public void take(ChannelServiceAgendaItem agendaItem, String name, Serializable channel, boolean wait);

	public void write(Serializable channel, Serializable object);

}
