/*
 * Connector carrying a message template and the name of its parameter.
 */
package laser.lj.ast.structure;

import laser.lj.template.AggregateInstanceDescriptor;

public interface ReactionConnector extends Connector {

	public AggregateInstanceDescriptor getMessage();
	public String getParameterName();

}
