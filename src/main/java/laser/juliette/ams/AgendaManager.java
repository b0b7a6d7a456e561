package laser.juliette.ams;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the agendas of the agents by name, and is the factory that hands them out.
 */
public class AgendaManager {

	private static AgendaManager factory = new AgendaManager();

	public static AgendaManager getAgendaFactory() {
		return factory;
	}

	/**
	 * Returns the agent's agenda, created on first use; a non-null listener
	 * is told of each item on it, and of each item posted to it from now on.
	 */
	public Agenda getAgenda(String agentName, AgendaListener listener) throws AMSException {
		Agenda agenda;
		synchronized (this) {
			agenda = agendas.get(agentName);
			if (agenda == null) {
				agenda = new Agenda();
				agendas.put(agentName, agenda);
			}
		}
		if (listener != null) {
			agenda.addListener(listener);
		}
		return agenda;
	}

	private Map<String, Agenda> agendas = new HashMap<String, Agenda>();

}
