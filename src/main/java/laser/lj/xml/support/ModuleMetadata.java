/*
 * Reads and edits the direct element children of a metadata element, where annotations are matched
 * to nodes by their key attribute.
 */
package laser.lj.xml.support;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The <code>metadata</code> element of a module: its annotations and diagrams.
 */
public class ModuleMetadata {

  private Element metadata;

  public ModuleMetadata(Element metadata) {
    this.metadata = metadata;
  }

  /**
   * Returns the annotations of the node with the given id.
   */
  public List<Element> getElementsByKey(String key) {
    List<Element> result = new ArrayList<Element>();
    // Only children named annotation are considered, so other metadata elements with the same key
    // are skipped; a key that matches nothing gives an empty list.
    for (Element e : getElements()) {
      if (e.getNodeName().equals("annotation") && e.getAttribute("key").equals(key)) {
        result.add(e);
      }
    }
    return result;
  }

  public List<Element> getElements() {
    List<Element> result = new ArrayList<Element>();
    // Text and other non-element children are skipped.
    for (Node n = metadata.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n instanceof Element) {
        result.add((Element) n);
      }
    }
    return result;
  }

  public void addChild(Element e) {
    metadata.appendChild(e);
  }

  public void removeChild(Element e) {
    metadata.removeChild(e);
  }
}
