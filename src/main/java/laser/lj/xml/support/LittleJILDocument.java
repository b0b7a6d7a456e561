/*
 * Gives access to a littlejil element and its module and metadata children. It either finds the
 * nearest enclosing littlejil element of an existing element or creates a new one inside the
 * workspace document. Lookups examine only the direct children of that element and return the
 * first match by name.
 */
package laser.lj.xml.support;

import laser.lj.xml.structure.StModuleImpl;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A <code>littlejil</code> element: a module and its metadata.
 */
public class LittleJILDocument {

  private Element root;

  /**
   * Wraps the <code>littlejil</code> element that holds the given element.
   */
  public LittleJILDocument(Element e) {
    Node n = e;
    // The search starts at e itself, so a littlejil element wraps itself; climbing past the top
    // without a match throws.
    while (n != null && !n.getNodeName().equals("littlejil")) {
      n = n.getParentNode();
    }
    if (n == null) {
      throw new IllegalStateException("Not within a littlejil element: " + e.getNodeName());
    }
    root = (Element) n;
  }

  /**
   * Creates an empty module in the workspace.
   */
  public LittleJILDocument() {
    Document document = Workspace.getWorkspace().getDocument();
    root = document.createElement("littlejil");
    Element module = document.createElement("module");
    module.setAttribute("id", IDCollector.newID());
    module.setIdAttribute("id", true);
    root.appendChild(module);
    root.appendChild(document.createElement("metadata"));
    // Appending to the workspace root element places the new module inside the workspace document
    // rather than leaving it detached.
    document.getDocumentElement().appendChild(root);
  }

  public StModuleImpl getModule() {
    Element module = child("module");
    return (module == null) ? null : new StModuleImpl(module);
  }

  /**
   * Returns the metadata, adding it if it is missing.
   */
  public ModuleMetadata getMetadata() {
    Element metadata = child("metadata");
    // A missing metadata element is appended after any existing children.
    if (metadata == null) {
      metadata = root.getOwnerDocument().createElement("metadata");
      root.appendChild(metadata);
    }
    return new ModuleMetadata(metadata);
  }

  private Element child(String name) {
    for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n.getNodeName().equals(name)) {
        return (Element) n;
      }
    }
    return null;
  }
}
