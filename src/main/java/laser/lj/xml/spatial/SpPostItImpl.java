/*
 * Free-text note on a diagram, stored as a "post-it" element with x and y attributes and one text
 * child holding the note. The constructor creates an empty text child so setText and getText can
 * always work on the first child. Location handling matches SpLocatableImpl but is not inherited
 * from it.
 */
package laser.lj.xml.spatial;

import laser.lj.ast.spatial.Diagram;
import laser.lj.ast.spatial.Point;
import laser.lj.ast.spatial.mutable.PostIt;
import laser.lj.ast.structure.ChangeEvent;
import laser.lj.xml.ASTNodeImpl;

import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class SpPostItImpl extends ASTNodeImpl implements PostIt {

	public SpPostItImpl(Element element) {
		super(element);
	}

	public SpPostItImpl() {
		super("post-it");
		getNode().setAttribute("x-position", "0");
		getNode().setAttribute("y-position", "0");
		// Placeholder text node, so a first child exists for replaceChild and getText.
		getNode().appendChild(document.createTextNode(""));
	}

	public void setText(String text) throws IllegalArgumentException {
		if (text == null)
			throw new IllegalArgumentException();
		// Replacing rather than appending keeps exactly one text node; null text is refused before
		// the DOM is touched.
		getNode().replaceChild(document.createTextNode(text), getNode().getFirstChild());
		notifier.fireChangeEvent(new ChangeEvent(this, "text"));
	}

	public String getText() {
		// Assumes the first child is a Text node; an element without one fails here.
		return ((Text) getNode().getFirstChild()).getData();
	}

	public Point getLocation() {
		// Missing or non-numeric coordinates throw NumberFormatException.
		return new Point(Integer.parseInt(getNode().getAttribute("x-position")), Integer.parseInt(getNode().getAttribute("y-position")));
	}

	public void setLocation(Point p) {
		getNode().setAttribute("x-position", "" + p.getX());
		getNode().setAttribute("y-position", "" + p.getY());
		notifier.fireChangeEvent(new ChangeEvent(this, "location"));
	}

	public Diagram getEnclosingDiagram() {
		return getParentNode();
	}

	@Override
	public Diagram getParentNode() {
		if (getNode().getParentNode() == null)
			return null;
		return new SpDiagramImpl((Element) getNode().getParentNode());
	}
}
