/*
 * Movable spatial step that returns its structural step declaration.
 */
package laser.lj.ast.spatial.mutable;

import laser.lj.ast.spatial.Step;

public interface StepDeclaration extends Step, MutableLocatable, MutableSpatialNode {

	public laser.lj.ast.structure.StepDeclaration getStructuralStepDeclaration();

}
