package laser.juliette.ams;

/**
 * The interpreter's view of an agenda.
 */
public interface InterpreterAgenda {

	public void post(InterpreterAgendaItem item) throws AMSException;

	public void retract(InterpreterAgendaItem item) throws AMSException;

}
