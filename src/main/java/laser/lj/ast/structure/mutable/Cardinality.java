/*
 * Cardinality with setters for both bounds, the control parameter name and the predicate
 * expression; none of them declares a failure.
 */
package laser.lj.ast.structure.mutable;

public interface Cardinality extends laser.lj.ast.structure.Cardinality, MutableStructureNode {

	public void setLowerBound(int bound);
	public void setUpperBound(int bound);
	public void setParameterName(String controlParameter);
	public void setPredicateExpression(String predicateExpression);

}
