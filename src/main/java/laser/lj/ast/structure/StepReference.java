/*
 * Step that names its target step by a string.
 */
package laser.lj.ast.structure;

public interface StepReference extends Step, StructureNode {

	public String getTargetStepName();

}
