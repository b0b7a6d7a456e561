package laser.juliette.interpreter;

import java.io.Serializable;
import java.util.Set;

import laser.juliette.ams.InterpreterAgendaItem;

/**
 * Carries what happens to a child item to the state machine of the step
 * instance that created it.
 */
public interface SMEventRouter {

	public void childElaborationSucceeded(InterpreterAgendaItem child);

	public void childElaborationFailed(InterpreterAgendaItem child, Set<Serializable> exceptions);

	public void childElaborationCancelled(InterpreterAgendaItem child);

	public void childCancelled(InterpreterAgendaItem child);

	public void childOptedOut(InterpreterAgendaItem child);

	public void childStarted(InterpreterAgendaItem child);

	public void childCompleted(InterpreterAgendaItem child);

	public void childTerminated(InterpreterAgendaItem child, Set<Serializable> exceptions);

	public void childWantsPermissionToStart(InterpreterAgendaItem child);

}
