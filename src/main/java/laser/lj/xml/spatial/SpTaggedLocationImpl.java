/*
 * Diagram location that pairs a structural node's ID with a free "tag" string; the tagged node is
 * the target node found through SpLocatableImpl.
 */
package laser.lj.xml.spatial;

import laser.lj.ast.spatial.mutable.MutableTaggedLocation;
import laser.lj.ast.structure.StructureNode;
import laser.lj.xml.ASTNodeImpl;

import org.w3c.dom.Element;

public class SpTaggedLocationImpl extends SpLocatableImpl implements MutableTaggedLocation {

	public SpTaggedLocationImpl(Element element) {
		super(element);
	}

	SpTaggedLocationImpl(ASTNodeImpl node, String tag) {
		// Uses its own "tagged-location" element, so key, tag and both coordinates are all set
		// here, with the position at (0, 0).
		super("tagged-location");
		getNode().setAttribute("key", node.getID());
		getNode().setAttribute("tag", tag);
		getNode().setAttribute("x-position", "0");
		getNode().setAttribute("y-position", "0");
	}

	public String getTag() {
		return getNode().getAttribute("tag");
	}

	public StructureNode getTaggedNode() {
		return getTargetNode();
	}

}
