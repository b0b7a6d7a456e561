/*
 * Requisite connector with a predicate expression and an exception template, both read directly.
 */
package laser.lj.ast.structure;

import laser.lj.template.AggregateInstanceDescriptor;

public interface SimpleRequisiteConnector extends RequisiteConnector {

	public String getPredicateExpression();
	public AggregateInstanceDescriptor getExceptionTemplate();

}
