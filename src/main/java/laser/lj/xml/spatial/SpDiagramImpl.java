/*
 * Keeps a diagram as a "diagram" XML element whose children are the elements of the entries placed
 * on it, with its title in the "name" attribute. Diagram elements sit in a module's metadata,
 * placed there by SpModuleImpl.addDiagram. getParentNode finds the module by climbing two DOM
 * levels. Entries are rewrapped through AdapterFactoryImpl on each read. Adding or removing an
 * entry changes the DOM children and then fires a change event through the inherited notifier.
 */
package laser.lj.xml.spatial;

import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import laser.lj.ast.NoSuchAdapterForNodeException;
import laser.lj.ast.spatial.Locatable;
import laser.lj.ast.spatial.Module;
import laser.lj.ast.spatial.mutable.Diagram;
import laser.lj.ast.structure.ChangeEvent;
import laser.lj.ast.structure.CollectionChangeEvent;
import laser.lj.ast.structure.mutable.MultipleParentException;
import laser.lj.xml.ASTNodeImpl;
import laser.lj.xml.AdapterFactoryImpl;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SpDiagramImpl extends ASTNodeImpl implements Diagram {

	public SpDiagramImpl(Element element) {
		super(element);
	}

	/**
	 * Builds the element, names it "New Diagram" and attaches it to the module's metadata at once,
	 * which fires the module's ADD event.
	 */
	public SpDiagramImpl(SpModuleImpl module) {
		super("diagram");
		getNode().setAttribute("name", "New Diagram");
		module.addDiagram(this);
	}

	public Set<Locatable> getLocatables() {
		AdapterFactoryImpl factory = new AdapterFactoryImpl();
		Set<Locatable> ret = new LinkedHashSet<Locatable>();
		for (Element child : getChildren()) {
			try {
				// LinkedHashSet keeps document order; one child the factory cannot adapt aborts
				// the whole read with RuntimeException.
				ret.add(factory.wrapAsMutableLocatableNode(child));
			} catch (NoSuchAdapterForNodeException e) {
				throw new RuntimeException(e);
			}
		}
		return ret;
	}

	public String getDiagramName() {
		return getNode().getAttribute("name");
	}

	public void setDiagramName(String name) {
		getNode().setAttribute("name", name);
		notifier.fireChangeEvent(new ChangeEvent(this, "diagramName"));
	}

	public Module getEnclosingModule() {
		return getParentNode();
	}

	@Override
	public Module getParentNode() {
		// A detached diagram element has no module.
		if (super.getNode().getParentNode() == null)
			return null;
		// The diagram's grandparent is taken as the document root, and that root's first child is
		// wrapped as a new module view on each call.
		Element root = (Element) super.getNode().getParentNode().getParentNode();
		return new SpModuleImpl((Element) root.getFirstChild());
	}

	public void addLocatable(Locatable obj) throws IllegalArgumentException, MultipleParentException {
		if (obj == null)
			throw new IllegalArgumentException();
		// Only ASTNodeImpl-based entries are accepted; anything else fails this cast.
		ASTNodeImpl loc = (ASTNodeImpl) obj;
		// An element that already has a DOM parent is rejected, so one entry belongs to one place
		// only.
		if (loc.getNode().getParentNode() != null)
			throw new MultipleParentException();
		getNode().appendChild(loc.getNode());
		notifier.fireChangeEvent(new CollectionChangeEvent(this, "locatables", CollectionChangeEvent.Action.ADD, obj));
	}

	public void removeLocatable(Locatable obj) {
		// DOM removeChild raises DOMException when the element is not a child of this diagram, and
		// then no event fires.
		getNode().removeChild(((ASTNodeImpl) obj).getNode());
		notifier.fireChangeEvent(new CollectionChangeEvent(this, "locatables", CollectionChangeEvent.Action.REMOVE, obj));
	}
	
	public List<Element> getChildren() {
		List<Element> children = new LinkedList<Element>();
		NodeList list = node.getChildNodes();
		for (int i = 0; i < list.getLength(); i++)
			children.add((Element) list.item(i));
		return children;
	}

}
