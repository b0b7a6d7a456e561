package laser.juliette.jul;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.net.URI;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import junit.framework.TestCase;

import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class JulFileTests extends TestCase {

    private static final URIFactory URIS = name -> URI.create("jar:file:/p.jul!/" + name);

    private static String text(JulDescriptor d) {
	StringBuilder s = new StringBuilder(d.getEntryPoint());
	for (JulDescriptor.NamedURI m : d.getModules()) {
	    s.append(" module ").append(m.getName()).append(m.getURI());
	}
	for (JulDescriptor.NamedURI f : d.getFiles()) {
	    s.append(" file ").append(f.getName()).append(f.getURI());
	}
	return s.append(d.getStringProperties()).append(d.getListProperties()).toString();
    }

    public void testDescriptorRoundTrip() throws Exception {
	JulDescriptor d = new JulDescriptor();
	d.setEntryPoint("Root");
	for (String name : new String[] {"lib.ljx", "main.ljx"}) {
	    d.addModule(name, URIS.createURI(name));
	}
	d.addFile("model.txt", URIS.createURI("model.txt"));
	d.setProperty("resource-manager", "vsrm");
	d.setProperty("artifact-model", "java-beans");
	d.setProperty("agents", Arrays.asList("alice", "bob"));
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	XMLDescriptorSupport.writeXMLDescriptor(out, d);
	String written = out.toString("UTF-8");

	DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	factory.setValidating(true);
	DocumentBuilder validator = factory.newDocumentBuilder();
	validator.setEntityResolver(new XMLDescriptorSupport.MyEntityResolver());
	validator.setErrorHandler(new DefaultHandler() {
		public void error(SAXParseException e) throws SAXParseException {
		    throw e;
		}
	    });
	for (String xml : new String[] {written, written.replace("><", ">\n  <!-- note -->\n  <")}) {
	    validator.parse(new InputSource(new StringReader(xml)));
	    assertEquals(text(d), text(XMLDescriptorSupport.readXMLDescriptor(
		new ByteArrayInputStream(xml.getBytes("UTF-8")), URIS)));
	}
    }
}
