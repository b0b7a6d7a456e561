package laser.lj.xml.structure;

import laser.lj.ast.NoSuchAdapterForNodeException;
import laser.lj.ast.structure.mutable.CopyVisitor;
import laser.lj.ast.structure.mutable.MutableStructureNode;
import laser.lj.xml.ASTNodeImpl;
import laser.lj.xml.AdapterFactoryImpl;
import laser.lj.xml.support.CopyWalker;

import org.w3c.dom.Element;

/**
 * All nodes in the structure APIs are MutableStructureNodes, which allows
 * for cloning and defines parent/child relationships.
 */
class StructureNodeImpl extends ASTNodeImpl implements
		MutableStructureNode {

	/**
	 * Create a mutable structure node wrapping the given node
	 */
	protected StructureNodeImpl(Element wrap) {
		super(wrap);
	}
	
	/**
	 * Create a new node, wrapping a document node.
	 * @param tag the DOM tag of this structure node
	 */
	protected StructureNodeImpl(String tag) {
		super(tag);
	}
	
	public void visitCopy(MutableStructureNode copy,
			CopyVisitor visitor) {
		// The copy must be an ASTNodeImpl, or the cast throws ClassCastException.
		CopyWalker.walk(this, (ASTNodeImpl)copy, visitor);
	}

	public MutableStructureNode copy() {
		try {
			// The copied tree has the same element kinds as this already-wrapped node, so an
			// adapter is expected to exist. The checked exception is rethrown unchecked.
			return new AdapterFactoryImpl().wrapAsMutableStructureNode(copyTree());
		} catch (NoSuchAdapterForNodeException e) {
			throw new RuntimeException("Wrap failed for copy! This should not be possible!");
		}
	}


}
