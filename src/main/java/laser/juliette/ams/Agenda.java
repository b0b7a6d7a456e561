package laser.juliette.ams;

import java.util.ArrayList;
import java.util.List;

/**
 * The agenda of one agent: the items posted to it that have not ended yet.
 */
public class Agenda {

	Agenda() {
	}

	public synchronized List<AgendaItem> getItems() {
		return new ArrayList<AgendaItem>(items);
	}

	/**
	 * Adds a listener, and tells it of the items already on the agenda.
	 */
	void addListener(AgendaListener listener) {
		List<AgendaItem> posted;
		synchronized (this) {
			listeners.add(listener);
			posted = new ArrayList<AgendaItem>(items);
		}
		for (AgendaItem item : posted) {
			listener.itemPosted(item);
		}
	}

	void post(AgendaItem item) {
		List<AgendaListener> notify;
		synchronized (this) {
			items.add(item);
			notify = new ArrayList<AgendaListener>(listeners);
		}
		for (AgendaListener listener : notify) {
			listener.itemPosted(item);
		}
	}

	synchronized void retract(AgendaItem item) {
		items.remove(item);
	}

	// private fields

	private List<AgendaItem> items = new ArrayList<AgendaItem>();
	private List<AgendaListener> listeners = new ArrayList<AgendaListener>();

}
