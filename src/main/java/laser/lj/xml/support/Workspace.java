package laser.lj.xml.support;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

/**
 * The one document of the process that holds every module in use, each as
 * a <code>littlejil</code> child of its <code>workspace</code> element.
 */
public final class Workspace {

  private static Workspace workspace = new Workspace();

  private DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

  private Document document;

  private Workspace() {
    factory.setIgnoringElementContentWhitespace(true);
    factory.setIgnoringComments(true);
    factory.setCoalescing(true);
    try {
      document = factory.newDocumentBuilder().newDocument();
    } catch (ParserConfigurationException e) {
      throw new IllegalStateException(e);
    }
    document.appendChild(document.createElement("workspace"));
  }

  public static Workspace getWorkspace() {
    return workspace;
  }

  public Document getDocument() {
    return document;
  }

  /**
   * The factory of the parsers that read modules into the workspace.
   */
  public DocumentBuilderFactory getFactory() {
    return factory;
  }
}
