/*
 * Resolved connector that exposes a message template and a parameter declaration, whose lookup can
 * fail.
 */
package laser.lj.ast.resolved;

import laser.lj.template.AggregateInstanceDescriptor;

public interface ReactionConnector extends Connector {

	public AggregateInstanceDescriptor getMessage();
	public InterfaceDeclaration getParameterDeclaration() throws ResolutionException;

}
