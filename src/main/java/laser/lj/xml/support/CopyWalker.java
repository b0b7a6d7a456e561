package laser.lj.xml.support;

import laser.lj.ast.NoSuchAdapterForNodeException;
import laser.lj.ast.structure.mutable.CopyVisitor;
import laser.lj.xml.ASTNodeImpl;
import laser.lj.xml.AdapterFactoryImpl;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Walks a tree and its copy in step, showing each pair of structure nodes
 * to a visitor.
 */
public final class CopyWalker {

  public static void walk(ASTNodeImpl original, ASTNodeImpl copy, CopyVisitor visitor) {
    walk(original.getNode(), copy.getNode(), visitor, new AdapterFactoryImpl());
  }

  private static void walk(Element original, Element copy, CopyVisitor visitor, AdapterFactoryImpl factory) {
    try {
      visitor.visitCopy(factory.wrapAsMutableStructureNode(original), factory.wrapAsMutableStructureNode(copy));
    } catch (NoSuchAdapterForNodeException e) {
      // not a structure node: only its children may be
    }
    Node o = original.getFirstChild();
    Node c = copy.getFirstChild();
    for (; o != null; o = o.getNextSibling(), c = c.getNextSibling()) {
      if (o instanceof Element) {
        walk((Element) o, (Element) c, visitor, factory);
      }
    }
  }
}
