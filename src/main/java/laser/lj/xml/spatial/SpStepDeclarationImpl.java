/*
 * Diagram location for a step declaration, placed at (0, 0) under the step's ID; the structural
 * step is the factory-resolved target node, cast to a step declaration.
 */
package laser.lj.xml.spatial;

import laser.lj.ast.spatial.mutable.StepDeclaration;
import laser.lj.xml.structure.StStepDeclarationImpl;

import org.w3c.dom.Element;

public class SpStepDeclarationImpl extends SpLocatableImpl implements StepDeclaration {

	public SpStepDeclarationImpl(Element element) {
		super(element);
	}

	public SpStepDeclarationImpl(StStepDeclarationImpl step) {
		super(step);
	}

	public laser.lj.ast.structure.StepDeclaration getStructuralStepDeclaration() {
		return (laser.lj.ast.structure.StepDeclaration) super.getTargetNode();
	}

}
