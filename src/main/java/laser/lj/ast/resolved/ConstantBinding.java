/*
 * Resolved binding to a fixed template descriptor, returned without any lookup.
 */
package laser.lj.ast.resolved;

import laser.lj.template.AggregateInstanceDescriptor;

public interface ConstantBinding extends Binding {

	public AggregateInstanceDescriptor getTemplate();

}
