/*
 * Unresolved cardinality: two bounds, a predicate, and the control parameter by name rather than
 * by declaration.
 */
package laser.lj.ast.structure;

public interface Cardinality extends StructureNode {

	public int getLowerBound();
	public int getUpperBound();
	public String getParameterName();
	public String getPredicateExpression();
	
	@Override
	public SubstepConnector getParentNode();

}
