/*
 * Resolved binding whose child declaration may fail to resolve and whose accessors may fail to
 * parse.
 */
package laser.lj.ast.resolved;

public interface Binding extends ResolvedNode {

	public InterfaceDeclaration getDeclarationInChild() throws ResolutionException;
	public String[] getFieldAccessorsForDeclarationInChild() throws UnparsableDeclarationException;
	
	@Override
	public Connector getParentNode();

}
