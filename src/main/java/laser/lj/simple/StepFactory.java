package laser.lj.simple;

import laser.lj.Step;
import laser.lj.ast.resolved.StepDeclaration;

/**
 * Creates the client's view of a resolved step declaration.
 */
public class StepFactory {

	public static Step createStep(StepDeclaration step) {
		return new StepImpl(step);
	}

}
