/*
 * Resolved handler link: an exception template, a continuation choice reusing the structure enum,
 * and a parameter declaration whose lookup may fail.
 */
package laser.lj.ast.resolved;

import laser.lj.template.AggregateInstanceDescriptor;

public interface HandlerConnector extends Connector {

	public AggregateInstanceDescriptor getException();
	public InterfaceDeclaration getParameterDeclaration() throws ResolutionException;
	public laser.lj.ast.structure.HandlerConnector.ContinuationAction getContinuationAction();

}
