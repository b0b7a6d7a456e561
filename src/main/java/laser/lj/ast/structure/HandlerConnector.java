/*
 * Handler link that names its parameter by string, holds an exception template and picks one of
 * four continuation actions.
 */
package laser.lj.ast.structure;

import laser.lj.template.AggregateInstanceDescriptor;

public interface HandlerConnector extends Connector {

	public enum ContinuationAction { CONTINUE, COMPLETE, RESTART, RETHROW }
	
	public AggregateInstanceDescriptor getException();
	public String getParameterName();
	public ContinuationAction getContinuationAction();

}
