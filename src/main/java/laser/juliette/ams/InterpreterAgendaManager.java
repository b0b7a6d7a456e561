/*
 * Adapts an agent's Agenda to the interpreter's post and retract view through one shared instance,
 * so items the interpreter posts reach the same agenda and listeners that the agent uses.
 */
package laser.juliette.ams;

/**
 * Gives the interpreter its view of the agents' agendas.
 */
public class InterpreterAgendaManager {

	private static InterpreterAgendaManager factory = new InterpreterAgendaManager();

	public static InterpreterAgendaManager getAgendaManagerWrapperFactory() {
		return factory;
	}

	public InterpreterAgenda wrapAsInterpreterAgenda(final Agenda agenda) throws AMSException {
		return new InterpreterAgenda() {
			public void post(InterpreterAgendaItem item) {
				agenda.post(item);
			}
			public void retract(InterpreterAgendaItem item) {
				agenda.retract(item);
			}
		};
	}

}
