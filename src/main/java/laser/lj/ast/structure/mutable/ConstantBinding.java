/*
 * Constant binding whose template can be replaced; the setter declares no failure.
 */
package laser.lj.ast.structure.mutable;

import laser.lj.template.AggregateInstanceDescriptor;

public interface ConstantBinding extends laser.lj.ast.structure.ConstantBinding, Binding {

	public void setTemplate(AggregateInstanceDescriptor template);

}
