/*
 * Resolved declaration owned by a step; name, kind and template are read directly, and the kind
 * enum is shared with the structure layer.
 */
package laser.lj.ast.resolved;

import laser.lj.template.AggregateInstanceDescriptor;

public interface InterfaceDeclaration extends ResolvedNode {

	public String getName();
	public laser.lj.ast.structure.InterfaceDeclaration.DeclarationKind getDeclarationKind();
	public AggregateInstanceDescriptor getTemplate();
	
	@Override
	public StepDeclaration getParentNode();

}
