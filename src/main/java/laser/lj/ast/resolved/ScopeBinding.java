/*
 * Resolved scope binding that adds the parent side: a declaration lookup that may fail and an
 * accessor list that may not parse.
 */
package laser.lj.ast.resolved;

public interface ScopeBinding extends Binding {

	public laser.lj.ast.structure.ScopeBinding.Mode getMode();
	public InterfaceDeclaration getDeclarationInParent() throws ResolutionException;
	public String[] getFieldAccessorsForDeclarationInParent() throws UnparsableDeclarationException;

}
