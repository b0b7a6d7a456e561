/*
 * Receives each original node paired with its copy.
 */
package laser.lj.ast.structure.mutable;

public interface CopyVisitor {

	public void visitCopy(MutableStructureNode original, MutableStructureNode copy);

}
