/*
 * Scope binding whose mode and parent-side name can be reset.
 */
package laser.lj.ast.structure.mutable;

public interface ScopeBinding extends laser.lj.ast.structure.ScopeBinding, Binding {

	public void setMode(Mode mode);
	public void setNameInParent(String name);

}
