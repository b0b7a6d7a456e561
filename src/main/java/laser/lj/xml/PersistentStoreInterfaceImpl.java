/*
 * Loads Little-JIL module files into one shared workspace DOM document and writes modules back out
 * to files. retrieve parses a file with DTD validation, runs IDCollector on the parsed root, and
 * deep-copies that root into the workspace document. It then marks the copy's "id" attributes as
 * DOM IDs so getElementById lookups can find them, appends the copy under the workspace root, and
 * returns its module. store serializes the module element's parent into a fresh document with a
 * Little-JIL 1.5 doctype, and release detaches that same parent from the workspace root. Module
 * arguments are cast to StModuleImpl.
 */
package laser.lj.xml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.net.URI;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import laser.lj.ast.PersistentStoreInterface;
import laser.lj.ast.structure.Module;
import laser.lj.xml.structure.StModuleImpl;
import laser.lj.xml.support.IDCollector;
import laser.lj.xml.support.LittleJILDocument;
import laser.lj.xml.support.Workspace;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class PersistentStoreInterfaceImpl implements PersistentStoreInterface {
  
  /**
   * Static, so every instance loads into and releases from the same workspace document.
   */
  private static Workspace root = Workspace.getWorkspace();

  /**
   * Retrieves the module from the persistent store with the given identifier and returns it.
   */
  public Module retrieve(URI identifier) throws IOException {
    Document doc = null;
    
    DocumentBuilder builder = null;
    
    try {
      DocumentBuilderFactory factory = root.getFactory();
      // This sets validation on the factory held by the workspace, so it stays in effect for later
      // users of that factory.
      factory.setValidating(true);
      builder = factory.newDocumentBuilder();
      
      // The handler only prints each problem and never rethrows it. Validation errors and warnings
      // therefore do not stop parsing.
      class MyErrorHandler implements ErrorHandler {
        public void warning(SAXParseException e)
          throws SAXException
        {
          System.out.println("Warning: ");
          printInfo(e);
        }
        
        public void error(SAXParseException e)
          throws SAXException
        {
          System.out.println("Error: ");
          printInfo(e);
        }
        
        public void fatalError(SAXParseException e)
          throws SAXException
        {
          System.out.println("Fatal error: ");
          printInfo(e);
        }
        
        private void printInfo(SAXParseException e) {
          System.out.println("     Public ID : " + e.getPublicId());
          System.out.println("     System ID : " + e.getSystemId());
          System.out.println("     Line number : " + e.getLineNumber());
          System.out.println("     Column number : " + e.getColumnNumber());
          System.out.println("     Message : " + e.getMessage());
        }
      }
      
      builder.setErrorHandler(new MyErrorHandler());
      
      class MyEntityResolver implements EntityResolver {
        
        public InputSource resolveEntity(String publicId, String systemId)
          throws SAXException, IOException
        {
          if ( "-//LASER//DTD Little-JIL 1.4//EN".equals(publicId) ||
               "-//LASER//DTD Little-JIL 1.5//EN".equals(publicId) ) {
            // Both supported public IDs map to the same DTD, loaded as a resource named
            // "littlejil.dtd" relative to the package of this class.
            return new InputSource(getClass().getResourceAsStream("littlejil.dtd"));
          } else {
            // Any other external entity resolves to empty content
            return new InputSource(new StringReader(""));
          }
        }
        
      }
      
      builder.setEntityResolver(new MyEntityResolver());
      // The URI string is used as the system ID. An IOException from reading propagates directly
      // to the caller.
      doc = builder.parse(identifier.toString());
      doc.normalize();
    }
    catch (ParserConfigurationException e) {
      e.printStackTrace();
    }
    catch (SAXException e) {
      System.out.println("parser error");
      e.printStackTrace();
    }
    if (doc == null) {
      // Reached when a configuration or parse exception was caught above, because those catches
      // only print and leave doc null.
      throw new IOException();
    }
    IDCollector.processIDs(doc.getDocumentElement());
    
    Node LilJilNode = root.getDocument().importNode(doc.getDocumentElement(),true);
    // Marking is done on the imported copy so that getElementById on the workspace document
    // resolves ids in this module.
    markIDs((Element)LilJilNode);
    LittleJILDocument lil = null;
    
    if (doc != null) {
      root.getDocument().getDocumentElement().appendChild(LilJilNode);
      lil = new LittleJILDocument((Element)LilJilNode);
    }
    
    Module ret = null;
    
    if (lil != null) {
      if (lil.getModule()!= null) {
        // A document without a module falls through to the IOException at the end.
        ret= lil.getModule();
      }
    } else {
      throw new IOException();
    }
    // Merges adjacent text nodes across the whole workspace after the new subtree is added.
    root.getDocument().normalize();
    
    if (ret != null) {
      return ret;
    }
    else {
      throw new IOException();
    }
  }
  
  
  
  
  
  /**
   * Stores the given module in the persistent store with the given identifier.
   */
  public void store(URI identifier, laser.lj.ast.structure.Module module) throws IOException {
    // new File(URI) accepts only absolute "file:" URIs and throws IllegalArgumentException for
    // anything else.
    File file = new File(identifier);
    Document doc = null;
    DocumentBuilderFactory factory = null;
    try {
      factory = DocumentBuilderFactory.newInstance();
      factory.setIgnoringElementContentWhitespace(false); 
      DocumentBuilder builder = factory.newDocumentBuilder();
      doc = builder.newDocument();
    }
    catch (ParserConfigurationException pce) {
      pce.printStackTrace();
    }
    // The module element's parent, not the module alone, is copied, so whatever surrounds the
    // module in its loaded file is written too.
    Node importedNode = doc.importNode(((StModuleImpl)module).getNode().getParentNode(),true);
    importedNode.normalize();
    doc.appendChild(importedNode);
    doc.normalize();
    doc.setXmlVersion("1.0");
    writeXmlFile(doc,file);
  }
  
  /**
   * The try-with-resources block closes the stream even when the transform fails. Transformer
   * failures are rethrown as a plain IOException.
   */
  private static void writeXmlFile(Document doc, File file) throws IOException {
    // Prepare the output file
    try (FileOutputStream fos = new FileOutputStream(file)) {
      // Prepare the DOM document for writing
      Source source = new DOMSource(doc);
      
      Result result = new StreamResult(fos);
    
      // Write the DOM document to the file
      Transformer xformer = TransformerFactory.newInstance().newTransformer();
      // The doctype is always written as version 1.5, whatever version the file was read as.
      xformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM,"http://schemas.example/dtd/littlejil-1.5.dtd");
      xformer.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC,"-//LASER//DTD Little-JIL 1.5//EN");
      xformer.transform(source, result);
    } catch (TransformerConfigurationException e) {
      throw new IOException();
    } catch (TransformerException e) {
      throw new IOException();
    }
  }
  
  /**
   * Walks the subtree depth-first. Elements with an empty or missing id are left unmarked. Text
   * and comment children fail the cast, and the swallowed ClassCastException skips them.
   */
  private void markIDs(Element node) {
    if (!node.getAttribute("id").equals("")) {
      node.setIdAttribute("id",true);
    }
    NodeList children = node.getChildNodes();
    for (int i = 0;i < children.getLength();i++) 
      try {
        markIDs(((Element)children.item(i)));
      } catch (ClassCastException e) {
      }
  }
  
  /**
   * Removes the given module from the persistent store.
   * @requires 
   *   The module is currently stored in the persistent store
   */
  public void release(laser.lj.ast.structure.Module module) throws IOException {
    // Removes only the first workspace child equal to the module's parent element. If none
    // matches, nothing is removed and no exception is thrown.
    Node workspace = root.getDocument().getDocumentElement();
    NodeList modules = workspace.getChildNodes();
    for (int i = 0 ;  i < modules.getLength() ; i++) {
      Node node = modules.item(i);
      if (node.equals(((StModuleImpl)module).getNode().getParentNode())) {
        workspace.removeChild(node);
        return;
      }
    }
  }
}
