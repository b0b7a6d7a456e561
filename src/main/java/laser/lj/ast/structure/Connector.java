/*
 * Unresolved link whose target may be any Step, reference or declaration, together with its
 * bindings.
 */
package laser.lj.ast.structure;

import java.util.Set;

public interface Connector extends StructureNode {

	public StepDeclaration getSource();
	public Step getTarget();
	public Set<Binding> getBindings();
	
	@Override
	public StepDeclaration getParentNode();

}
