/*
 * Requisite connector carrying a predicate expression string and an exception template, both
 * returned without resolution.
 */
package laser.lj.ast.resolved;

import laser.lj.template.AggregateInstanceDescriptor;

public interface SimpleRequisiteConnector extends RequisiteConnector {

	public AggregateInstanceDescriptor getExceptionTemplate();
	public String getPredicateExpression();

}
