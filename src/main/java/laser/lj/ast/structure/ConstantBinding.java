/*
 * A binding whose value is a fixed aggregate instance template.
 */
package laser.lj.ast.structure;

import laser.lj.template.AggregateInstanceDescriptor;

public interface ConstantBinding extends Binding {

	public AggregateInstanceDescriptor getTemplate();

}
