package laser.juliette.interpreter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import laser.juliette.ams.InterpreterAgendaItem;
import laser.lj.Step;

/**
 * Controls the instances of one substep of a step instance. This one gives
 * the substep exactly one instance; subclasses allow other cardinalities.
 */
class UnitEdgeController {

	UnitEdgeController(ThreadGroup group, Step step, InterpreterAgendaItem parent) {
		this.step = step;
		this.myParent = parent;
	}

	Step myStep() {
		return step;
	}

	/**
	 * Creates an item for the step, reporting to the parent's state machine.
	 */
	InterpreterAgendaItem instantiateChild(Step step) {
		Interpreter parent = (Interpreter) myParent.getInterpreter();
		InterpreterAgendaItem child = parent.instantiate(step, new SubstepSMEventRouter(parent));
		((Interpreter) child.getInterpreter()).optional = shouldBeOptional(child);
		return child;
	}

	/**
	 * Elaborates the child on a thread of its own.
	 */
	void elaborateAChild(InterpreterAgendaItem child) {
		((Interpreter) myParent.getInterpreter()).elaborate(child);
	}

	void elaborateNextChild() {
		InterpreterAgendaItem child = instantiateChild(myStep());
		numElaborators++;
		mySubstepItems.add(child);
		elaborateAChild(child);
	}

	void elaborateChildren() {
		if (canElaborateMoreChildren()) {
			elaborateNextChild();
		}
	}

	boolean isLessThanUpperBound(int count) {
		return count < step.getMaximumCardinality();
	}

	int numFinishedItems() {
		return finished.size();
	}

	boolean unfinishedChildrenExist() {
		return finished.size() < mySubstepItems.size();
	}

	boolean canElaborateMoreChildren() {
		return isLessThanUpperBound(numElaborators) && !optedOut;
	}

	boolean isDone() {
		return !unfinishedChildrenExist() && !canElaborateMoreChildren();
	}

	protected boolean shouldBeOptional(InterpreterAgendaItem child) {
		return false;
	}

	boolean owns(InterpreterAgendaItem child) {
		return mySubstepItems.contains(child);
	}

	/**
	 * A child completed: a further instance follows it if one may.
	 */
	void childCompleted(InterpreterAgendaItem child) {
		finished.add(child);
		if (canElaborateMoreChildren()) {
			elaborateNextChild();
		}
	}

	/**
	 * An optional child was opted out of: no further instance follows.
	 */
	synchronized void childOptedOut(InterpreterAgendaItem child) {
		finished.add(child);
		optedOut = true;
	}

	/**
	 * A child ended without completing: terminated or cancelled.
	 */
	void childEnded(InterpreterAgendaItem child) {
		finished.add(child);
	}

	/**
	 * Cancels the unfinished children, but for the one given.
	 */
	void cancel(InterpreterAgendaItem except) {
		for (InterpreterAgendaItem child : new ArrayList<InterpreterAgendaItem>(mySubstepItems)) {
			if (child != except && !finished.contains(child)) {
				((Interpreter) child.getInterpreter()).cancel();
			}
		}
	}

	protected InterpreterAgendaItem myParent;
	protected int numElaborators = 0;
	protected List<InterpreterAgendaItem> mySubstepItems = new ArrayList<InterpreterAgendaItem>();

	private Step step;
	private Set<InterpreterAgendaItem> finished = new HashSet<InterpreterAgendaItem>();
	private boolean optedOut = false;

}
