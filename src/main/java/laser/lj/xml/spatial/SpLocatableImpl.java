/*
 * Base for diagram entries tied to a structural node: an XML element with integer "x-position" and
 * "y-position" attributes and a "key" attribute holding the structural node's ID. New locations
 * start at (0, 0). getTargetNode hands this element to the factory to get the structure node, and
 * the enclosing diagram is simply the parent element.
 */
package laser.lj.xml.spatial;

import laser.lj.ast.NoSuchAdapterForNodeException;
import laser.lj.ast.spatial.Diagram;
import laser.lj.ast.spatial.Point;
import laser.lj.ast.spatial.mutable.MutableLocatable;
import laser.lj.ast.structure.ChangeEvent;
import laser.lj.ast.structure.StructureNode;
import laser.lj.xml.ASTNodeImpl;
import laser.lj.xml.AdapterFactoryImpl;

import org.w3c.dom.Element;

public class SpLocatableImpl extends ASTNodeImpl implements MutableLocatable {

	SpLocatableImpl(Element locatable) {
		super(locatable);
	}

	SpLocatableImpl(ASTNodeImpl structure) {
		super("location");
		// The key links this location back to its structural node through that node's ID.
		getNode().setAttribute("key", structure.getID());
		getNode().setAttribute("x-position", "0");
		getNode().setAttribute("y-position", "0");
	}
	
	/**
	 * For subclasses with their own tag; it sets no attributes, so they must add x and y before
	 * getLocation is used.
	 */
	protected SpLocatableImpl(String tag) {
		super(tag);
	}

	public Point getLocation() {
		// A missing attribute reads as an empty string, which Integer.parseInt rejects with
		// NumberFormatException.
		return new Point(Integer.parseInt(getNode().getAttribute("x-position")), Integer.parseInt(getNode().getAttribute("y-position")));
	}

	public void setLocation(Point p) {
		getNode().setAttribute("x-position", "" + p.getX());
		getNode().setAttribute("y-position", "" + p.getY());
		notifier.fireChangeEvent(new ChangeEvent(this, "location"));
	}

	StructureNode getTargetNode() {
		try {
			// The location element itself is given to the factory; an adapter failure becomes
			// RuntimeException.
			return new AdapterFactoryImpl()
					.wrapAsMutableStructureNode(getNode());
		} catch (NoSuchAdapterForNodeException e) {
			throw new RuntimeException(e);
		}
	}

	public Diagram getEnclosingDiagram() {
		return getParentNode();
	}

	@Override
	public Diagram getParentNode() {
		if (getNode().getParentNode() == null)
			return null;
		// A new diagram wrapper is built on each call around the parent element.
		return new SpDiagramImpl((Element) getNode().getParentNode());
	}

}
