package laser.juliette.interpreter;

import laser.juliette.ams.InterpreterAgendaItem;
import laser.lj.Step;

/**
 * Controls a substep whose cardinality is not exactly one: instances follow
 * one another up to the upper bound, those beyond the lower bound optional,
 * while the cardinality predicate, if any, holds.
 */
class NonUnitEdgeController extends UnitEdgeController {

	NonUnitEdgeController(ThreadGroup group, Step step, InterpreterAgendaItem parent) {
		super(group, step, parent);
	}

	protected boolean shouldBeOptional(InterpreterAgendaItem child) {
		return numElaborators >= myStep().getMinimumCardinality();
	}

	boolean canElaborateMoreChildren() {
		if (!super.canElaborateMoreChildren()) {
			return false;
		}
		if (myStep().hasCardinalityPredicate()) {
			return myParent.getRuntimeFactory().getObjectModel().evaluate(
					myStep().getCardinalityPredicate(), myParent.getParameters());
		}
		return true;
	}

}
