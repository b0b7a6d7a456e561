/*
 * Resolved cardinality under a substep connector: two int bounds, a predicate string, and a
 * parameter declaration that resolution may fail to find.
 */
package laser.lj.ast.resolved;

public interface Cardinality extends ResolvedNode {

	public int getLowerBound();
	public int getUpperBound();
	public InterfaceDeclaration getParameterDeclaration() throws ResolutionException;
	public String getPredicateExpression();
	
	@Override
	public SubstepConnector getParentNode();

}
