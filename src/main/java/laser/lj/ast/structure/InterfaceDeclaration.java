/*
 * Parameter declaration inside a step: kind, name and template; the resolved layer reuses its enum
 * of four kinds.
 */
package laser.lj.ast.structure;

import laser.lj.template.AggregateInstanceDescriptor;

public interface InterfaceDeclaration extends StructureNode {

	public enum DeclarationKind { IN_PARAMETER, OUT_PARAMETER, IN_OUT_PARAMETER, LOCAL_PARAMETER }
	
	public DeclarationKind getDeclarationKind();
	public String getName();
	public AggregateInstanceDescriptor getTemplate();
	
	@Override
	public StepDeclaration getParentNode();

}
