/*
 * Step reference whose target step name can be changed.
 */
package laser.lj.ast.structure.mutable;

public interface StepReference extends laser.lj.ast.structure.StepReference, MutableStructureNode {

	public void setTargetStepName(String name);

}
