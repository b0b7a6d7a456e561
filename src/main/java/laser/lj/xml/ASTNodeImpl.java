package laser.lj.xml;

import java.util.ArrayList;
import java.util.List;

import laser.lj.ast.ASTNode;
import laser.lj.ast.observer.ChangeManager;
import laser.lj.xml.support.IDCollector;
import laser.lj.xml.support.Workspace;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * An AST node backed by an element of the workspace document. Two nodes
 * are equal when they wrap the same element.
 */
public class ASTNodeImpl implements ASTNode {

  /**
   * The workspace document that owns every element.
   */
  protected static Document document = Workspace.getWorkspace().getDocument();

  /**
   * The change manager that all nodes report their changes to.
   */
  protected static ChangeManager notifier = ChangeManager.getChangeManager();

  /**
   * The wrapped element.
   */
  protected Element node;

  public ASTNodeImpl(Element node) {
    this.node = node;
  }

  /**
   * Creates a detached element with the given tag and a fresh id.
   */
  protected ASTNodeImpl(String tag) {
    this(document.createElement(tag));
    newID(node);
  }

  public Element getNode() {
    return node;
  }

  /**
   * Returns the id of this node, giving it a fresh one if it has none.
   */
  public String getID() {
    if (node.getAttribute("id").equals("")) {
      newID(node);
    }
    return node.getAttribute("id");
  }

  /**
   * Returns a plain wrapper of the parent element, or null.
   */
  public ASTNode getParentNode() {
    Node parent = node.getParentNode();
    if (parent instanceof Element) {
      return new ASTNodeImpl((Element) parent);
    }
    return null;
  }

  /**
   * Returns the child elements (or, if recursive, all descendants) with the
   * given name, in document order.
   */
  protected List<Element> getChildrenNamed(String name, boolean recursive) {
    List<Element> result = new ArrayList<Element>();
    if (recursive) {
      NodeList list = node.getElementsByTagName(name);
      for (int i = 0; i < list.getLength(); i++) {
        result.add((Element) list.item(i));
      }
    } else {
      for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
        if (child.getNodeName().equals(name)) {
          result.add((Element) child);
        }
      }
    }
    return result;
  }

  /**
   * Returns a detached deep copy of the element, with fresh ids. The copy is
   * imported, not cloned: a clone's ids would still be ids of the document,
   * and renaming them would unregister those of the original.
   */
  protected Element copyTree() {
    Element copy = (Element) document.importNode(node, true);
    NodeList list = copy.getElementsByTagName("*");
    for (int i = -1; i < list.getLength(); i++) {
      Element e = (i < 0) ? copy : (Element) list.item(i);
      if (!e.getAttribute("id").equals("")) {
        newID(e);
      }
    }
    return copy;
  }

  private static void newID(Element e) {
    e.setAttribute("id", IDCollector.newID());
    e.setIdAttribute("id", true);
  }

  @Override
  public boolean equals(Object o) {
    return (o instanceof ASTNodeImpl) && ((ASTNodeImpl) o).node == node;
  }

  @Override
  public int hashCode() {
    return node.hashCode();
  }
}
