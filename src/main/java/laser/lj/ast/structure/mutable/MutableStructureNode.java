/*
 * Editable structure node that can copy itself and walk a copy with a CopyVisitor.
 */
package laser.lj.ast.structure.mutable;

import laser.lj.ast.structure.StructureNode;

public interface MutableStructureNode extends StructureNode {

	public MutableStructureNode copy();
	
	public void visitCopy(MutableStructureNode copy, CopyVisitor visitor);

}
