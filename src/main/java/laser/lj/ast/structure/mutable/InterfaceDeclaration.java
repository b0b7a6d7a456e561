/*
 * Declaration whose kind, name and template can each be replaced; none of the setters declares a
 * failure.
 */
package laser.lj.ast.structure.mutable;

import laser.lj.template.AggregateInstanceDescriptor;

public interface InterfaceDeclaration extends laser.lj.ast.structure.InterfaceDeclaration, MutableStructureNode {

	public void setDeclarationKind(DeclarationKind declarationKind);
	public void setName(String name);
	public void setTemplate(AggregateInstanceDescriptor template);

}
