/*
 * Handler connector with setters for the exception template, parameter name and continuation
 * action; it inherits its binding and target edits from Connector.
 */
package laser.lj.ast.structure.mutable;

import laser.lj.template.AggregateInstanceDescriptor;

public interface HandlerConnector extends laser.lj.ast.structure.HandlerConnector, Connector {

	public void setException(AggregateInstanceDescriptor exception);
	public void setParameterName(String parameterName);
	public void setContinuationAction(ContinuationAction continuationAction);

}
