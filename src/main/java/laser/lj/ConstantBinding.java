/*
 * Binds a child's declaration and its field accessors to a constant described by a template; this
 * class only stores the template and returns it.
 */
package laser.lj;

import laser.lj.template.AggregateInstanceDescriptor;

public class ConstantBinding extends Binding {

	public ConstantBinding(InterfaceDeclaration declInChild, String[] accessorsInChild,
			AggregateInstanceDescriptor template) {
		super(declInChild, accessorsInChild);
		this.template = template;
	}

	public AggregateInstanceDescriptor getTemplate() {
		return template;
	}

	// private fields

	private AggregateInstanceDescriptor template;

}
