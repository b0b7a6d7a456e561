/*
 * Declares the events that a step instance's state machine receives about its items. For substeps
 * these are elaboration success, failure or cancellation, cancellation, opting out, start,
 * completion, termination, and a request for permission to start. Reactions report the same events
 * except elaboration cancellation. Failure and termination events carry the set of exceptions
 * involved, and the child events match SMEventRouter's methods one for one.
 */
package laser.juliette.interpreter;

import java.io.Serializable;
import java.util.Set;

import laser.juliette.ams.InterpreterAgendaItem;

/**
 * The state machine of a step instance, as its substeps and reactions
 * report to it through their routers.
 */
public interface InterpreterContext {

	public void childElaborationSucceeded(InterpreterAgendaItem child);

	public void childElaborationFailed(InterpreterAgendaItem child, Set<Serializable> exceptions);

	public void childElaborationCancelled(InterpreterAgendaItem child);

	public void childCancelled(InterpreterAgendaItem child);

	public void childOptedOut(InterpreterAgendaItem child);

	public void childStarted(InterpreterAgendaItem child);

	public void childCompleted(InterpreterAgendaItem child);

	public void childTerminated(InterpreterAgendaItem child, Set<Serializable> exceptions);

	public void childWantsPermissionToStart(InterpreterAgendaItem child);

	public void reactionElaborationSucceeded(InterpreterAgendaItem reaction);

	public void reactionElaborationFailed(InterpreterAgendaItem reaction, Set<Serializable> exceptions);

	public void reactionCancelled(InterpreterAgendaItem reaction);

	public void reactionOptedOut(InterpreterAgendaItem reaction);

	public void reactionStarted(InterpreterAgendaItem reaction);

	public void reactionCompleted(InterpreterAgendaItem reaction);

	public void reactionTerminated(InterpreterAgendaItem reaction, Set<Serializable> exceptions);

	public void reactionWantsPermissionToStart(InterpreterAgendaItem reaction);

}
