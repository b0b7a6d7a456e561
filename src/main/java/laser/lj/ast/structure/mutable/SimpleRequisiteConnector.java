/*
 * Requisite connector whose exception template and predicate expression can be replaced, on top of
 * the target and binding edits it inherits.
 */
package laser.lj.ast.structure.mutable;

import laser.lj.template.AggregateInstanceDescriptor;

public interface SimpleRequisiteConnector extends laser.lj.ast.structure.SimpleRequisiteConnector, RequisiteConnector {

	public void setExceptionTemplate(AggregateInstanceDescriptor template);
	public void setPredicateExpression(String expression);

}
