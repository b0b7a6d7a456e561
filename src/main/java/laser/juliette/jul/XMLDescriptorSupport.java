/*
 * Converts a package descriptor to and from its XML form, a root process-program element whose
 * entry-point attribute names the starting step. Its children are import-module and external-file
 * entries carrying a name, property entries carrying a name and value, and property-list entries
 * holding list-element values. Writing emits the 1.1 doctype; reading validates against a bundled
 * DTD and accepts either the 1.0 or the 1.1 public identifier. Reading needs a URIFactory to turn
 * each module and file name into a URI, since URIs are not stored in the XML.
 */
package laser.juliette.jul;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XMLDescriptorSupport {

    /**
     * Public identifiers matched by the entity resolver; the system identifier is only written
     * into the output doctype.
     */
    static final String PUBLIC_ID = "-//LASER//DTD Juliette Package 1.1//EN";
    static final String PUBLIC_ID_1_0 = "-//LASER//DTD Juliette Package 1.0//EN";
    static final String SYSTEM_ID = "http://laser.cs.umass.edu/dtd/jul-1.1.dtd";

    static final String ENTRY_POINT = "entry-point";
    static final String DESCRIPTOR_ENTRY_NAME = "juliette.xml";
    static final String IMPORT_MODULE = "import-module";
    static final String PROPERTY = "property";
    static final String NAME = "name";
    static final String VALUE = "value";
    static final String PROCESS_PROGRAM = "process-program";
    static final String PROPERTY_LIST = "property-list";
    static final String LIST_ELEMENT = "list-element";
    static final String EXTERNAL_FILE = "external-file";

    /**
     * A validating parse needs the DTD, and this resolver supplies it from the class's own
     * resources instead of fetching it.
     */
    static class MyEntityResolver implements EntityResolver {

	/* (non-Javadoc)
	 * @see org.xml.sax.EntityResolver#resolveEntity(java.lang.String, java.lang.String)
	 */
	public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
	    // Either public identifier maps to the same jul.dtd resource, so 1.0 and 1.1 descriptors
	    // are validated against one DTD.
	    if (PUBLIC_ID.equals(publicId) || PUBLIC_ID_1_0.equals(publicId)) {
		return new InputSource(getClass().getResourceAsStream("jul.dtd"));
	    } else {
		// only resolve those entities we know about; the others resolve to nothing so no external resource is fetched
		return new InputSource(new StringReader(""));
	    }
	}
    }

    public static void writeXMLDescriptor(OutputStream stream, JulDescriptor descriptor) {
	try {
	    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	    DocumentBuilder builder = factory.newDocumentBuilder();
	    Document doc = builder.newDocument();
	    Element root = doc.createElement(PROCESS_PROGRAM);
	    root.setAttribute(ENTRY_POINT, descriptor.getEntryPoint());
	    doc.appendChild(root);
	    // Only names are written for modules and external files; their URIs are rebuilt on read
	    // through a URIFactory.
	    for (JulDescriptor.NamedURI module : descriptor.getModules()) {
		Element importNode = doc.createElement(IMPORT_MODULE);
		importNode.setAttribute(NAME, module.getName());
		root.appendChild(importNode);
	    }
	    for (JulDescriptor.NamedURI file : descriptor.getFiles()) {
		Element importNode = doc.createElement(EXTERNAL_FILE);
		importNode.setAttribute(NAME, file.getName());
		root.appendChild(importNode);
	    }
	    // Each string property becomes its own property element, in the map's key iteration order.
	    for (String key : descriptor.getStringProperties().keySet()) {
		Element propertyNode = doc.createElement(PROPERTY);
		propertyNode.setAttribute(NAME, key);
		propertyNode.setAttribute(VALUE, descriptor.getStringProperties().get(key));
		root.appendChild(propertyNode);
	    }
	    for (String key : descriptor.getListProperties().keySet()) {
		Element propertyNode = doc.createElement(PROPERTY_LIST);
		propertyNode.setAttribute(NAME, key);
		for (String element : descriptor.getListProperties().get(key)) {
		    Element listElementNode = doc.createElement(LIST_ELEMENT);
		    listElementNode.setAttribute(VALUE, element);
		    propertyNode.appendChild(listElementNode);
		}
		root.appendChild(propertyNode);
	    }

	    // An identity transformer serializes the DOM; the doctype properties make the output carry
	    // the public identifier that the reader's resolver recognises.
	    Transformer xformer = TransformerFactory.newInstance().newTransformer();
	    xformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, SYSTEM_ID);
	    xformer.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC, PUBLIC_ID);
	    xformer.transform(new DOMSource(doc), new StreamResult(stream));

	} catch (ParserConfigurationException e) {
	    throw new RuntimeException("Internal parser configuration error.", e);
	} catch (TransformerException e) {
	    throw new RuntimeException("Internal output error.", e);
	}
    }

    public static JulDescriptor readXMLDescriptor(InputStream inputStream, URIFactory uriFactory)
    throws ParserConfigurationException, SAXException, IOException
    {

	JulDescriptor descriptor = new JulDescriptor();
	DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	// Validation is on so that, together with ignoring element content whitespace, whitespace
	// between elements is dropped by the DTD's content model; the casts to Element below depend on
	// every child being an element.
	factory.setValidating(true);
	factory.setIgnoringElementContentWhitespace(true);
	factory.setIgnoringComments(true);
	DocumentBuilder builder = factory.newDocumentBuilder();
	builder.setEntityResolver(new MyEntityResolver());
	Document doc = builder.parse(inputStream);
	doc.normalize();

	Element root = doc.getDocumentElement();

	descriptor.setEntryPoint(root.getAttribute(ENTRY_POINT));
	NodeList children = root.getChildNodes();
	for (int i = 0; i < children.getLength(); i++) {
	    Element child = (Element)children.item(i);
	    // Children with other tag names are skipped. Modules and external files both pass their
	    // name attribute through the factory, and the factory's result is stored unchanged.
	    if (child.getTagName().equals(IMPORT_MODULE)) {
		descriptor.addModule(child.getAttribute(NAME), 
		    uriFactory.createURI(child.getAttribute(NAME)));
	    } else if (child.getTagName().equals(EXTERNAL_FILE)) {
		descriptor.addFile(child.getAttribute(NAME), 
		    uriFactory.createURI(child.getAttribute(NAME)));
	    } else if (child.getTagName().equals(PROPERTY)) {
		descriptor.setProperty(child.getAttribute(NAME), child.getAttribute(VALUE));
	    } else if (child.getTagName().equals(PROPERTY_LIST)) {
		NodeList listElements = child.getChildNodes();
		List<String> values = new ArrayList<String>();
		for (int j = 0; j < listElements.getLength(); j++) {
		    // Each child of a property-list is taken as a list-element and its value attribute is
		    // appended in document order, so list order is preserved.
		    Element element = (Element)listElements.item(j);
		    values.add(element.getAttribute(VALUE));
		}
		descriptor.setProperty(child.getAttribute(NAME), values);
	    }
	}
	return descriptor;
	}
}
