/*
 * Binding whose child-side name can be changed.
 */
package laser.lj.ast.structure.mutable;

public interface Binding extends laser.lj.ast.structure.Binding, MutableStructureNode {

	public void setNameInChild(String parameterName);

}
