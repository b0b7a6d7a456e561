/*
 * Routes each child event of a reaction item to the matching reaction-specific callback of an
 * InterpreterContext, one call per event. The one exception is cancelling a reaction's
 * elaboration, which is refused with an exception.
 */
package laser.juliette.interpreter;

import java.io.Serializable;
import java.util.Set;

import laser.juliette.ams.InterpreterAgendaItem;

public class ReactionSMEventRouter
implements SMEventRouter, Serializable {

	/**
	 * This field is non-transient, so serializing the router also serializes the context, and the
	 * context must therefore be serializable too.
	 */
	private InterpreterContext sm;

	public ReactionSMEventRouter(InterpreterContext stateMachine) {
		this.sm = stateMachine;
	}

	public void childElaborationSucceeded(InterpreterAgendaItem child) {
		sm.reactionElaborationSucceeded(child);
	}

	public void childElaborationFailed(InterpreterAgendaItem child, Set<Serializable> exceptions) {
		sm.reactionElaborationFailed(child, exceptions);
	}

	public void childElaborationCancelled(InterpreterAgendaItem child) {
		// A reaction's elaboration must not be cancelled, so reaching this method is treated as an
		// error.
		throw new RuntimeException("Attempting to cancel elaboration of a reaction!");
	}

	public void childCancelled(InterpreterAgendaItem child) {
		sm.reactionCancelled(child);
	}

	public void childOptedOut(InterpreterAgendaItem child) {
		sm.reactionOptedOut(child);
	}

	public void childStarted(InterpreterAgendaItem child) {
		sm.reactionStarted(child);
	}
	
	public void childCompleted(InterpreterAgendaItem child) {
		sm.reactionCompleted(child);
	}

	public void childTerminated(InterpreterAgendaItem child, Set<Serializable> exceptions) {
		sm.reactionTerminated(child, exceptions);
	}

	public void childWantsPermissionToStart(InterpreterAgendaItem child) {
		sm.reactionWantsPermissionToStart(child);
	}

}
