/*
 * Writes .jul descriptors and archives and reads them back. testDescriptorRoundTrip writes a
 * descriptor as XML and validates it with a validating parser using the support class's entity
 * resolver. It then checks that reading it back gives the same entry point, modules, files and
 * properties, also when comments are inserted. testJarJulFile builds a jar with two stored
 * modules, a resource model and the descriptor, then opens it with JarJulFile.
 */
package laser.juliette.jul;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URI;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import junit.framework.TestCase;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.structure.mutable.Module;
import laser.lj.ast.structure.mutable.StepDeclaration;
import laser.lj.ast.structure.mutable.StructureFactory;
import laser.lj.xml.structure.StructureFactoryImpl;

import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class JulFileTests extends TestCase {

    /**
     * Every entry name gets a jar URI inside the same p.jul, so the URIs written and the URIs read
     * back compare equal.
     */
    private static final URIFactory URIS = name -> URI.create("jar:file:/p.jul!/" + name);

    /**
     * Flattens a descriptor into one string: the entry point, each module and file name with its
     * URI, then the string and list properties. Two descriptors can then be compared with a single
     * assertEquals.
     */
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
	// Validity errors are thrown instead of passed over, so an invalid descriptor fails the test.
	validator.setErrorHandler(new DefaultHandler() {
		public void error(SAXParseException e) throws SAXParseException {
		    throw e;
		}
	    });
	// The second form puts a newline and a comment between every pair of adjacent tags; both forms
	// must validate and read back the same.
	for (String xml : new String[] {written, written.replace("><", ">\n  <!-- note -->\n  <")}) {
	    validator.parse(new InputSource(new StringReader(xml)));
	    assertEquals(text(d), text(XMLDescriptorSupport.readXMLDescriptor(
		new ByteArrayInputStream(xml.getBytes("UTF-8")), URIS)));
	}
    }

    /** A .jul of the modules Lib (exports Lib) and Main (exports Root, not Helper). */
    private static File jul(String entryPoint) throws Exception {
	// Each pass stores one module in a temporary .ljx file, then copies its bytes into a jar entry
	// named after the module's first step.
	StructureFactory factory = new StructureFactoryImpl();
	JulDescriptor d = new JulDescriptor();
	d.setEntryPoint(entryPoint);
	d.setProperty("resource-model", "model.txt");
	d.setProperty("agents", Arrays.asList("alice"));
	File file = File.createTempFile("process", ".jul");
	file.deleteOnExit();
	JarOutputStream jar = new JarOutputStream(new FileOutputStream(file));
	// The first name of each group is the only one exported, so Lib exports Lib and Root.ljx
	// exports Root but not Helper.
	for (String[] steps : new String[][] {{"Lib"}, {"Root", "Helper"}}) {
	    Module module = factory.createNewModule();
	    for (String name : steps) {
		StepDeclaration step = factory.createNewStepDeclaration();
		step.setStepName(name);
		module.addProcessFragment(step);
	    }
	    module.exportProcessFragment(steps[0]);
	    File ljx = File.createTempFile("module", ".ljx");
	    ljx.deleteOnExit();
	    FactoryFactory.createPersistentStoreInterface().store(ljx.toURI(), module);
	    // The module is listed by its entry name, with no URI.
	    d.addModule(steps[0] + ".ljx", null);
	    jar.putNextEntry(new JarEntry(steps[0] + ".ljx"));
	    jar.write(Files.readAllBytes(ljx.toPath()));
	}
	jar.putNextEntry(new JarEntry("model.txt"));
	jar.write("Agent:\nalice\n".getBytes("UTF-8"));
	// The descriptor entry is written last, after the entries it names.
	jar.putNextEntry(new JarEntry(XMLDescriptorSupport.DESCRIPTOR_ENTRY_NAME));
	XMLDescriptorSupport.writeXMLDescriptor(jar, d);
	jar.close();
	return file;
    }

    public void testJarJulFile() throws Exception {
	JarJulFile jul = new JarJulFile(jul("Root"));
	// Modules come back in the order they were added, so the first on the path is Lib.
	assertEquals(Arrays.asList("Lib.ljx", "Root.ljx"), jul.getModuleNames());
	assertTrue(jul.getPath().get(0).getExportedProcessFragments().contains("Lib"));
	assertEquals("Root", jul.getEntryPoint().getStepName());
	assertEquals("model.txt", jul.getStringProperty("resource-model"));
	assertEquals(Arrays.asList("alice"), jul.getListProperty("agents"));
	// The resource-model property names a jar entry, read through getInputStream; its first line
	// is "Agent:".
	assertEquals("Agent:", new BufferedReader(new InputStreamReader(
	    jul.getInputStream(jul.getStringProperty("resource-model")))).readLine());
	try {
	    // Helper is declared in Root.ljx but not exported, so getEntryPoint throws
	    // EntryPointNotFoundException.
	    new JarJulFile(jul("Helper")).getEntryPoint();
	    fail();
	} catch (EntryPointNotFoundException e) {
	}
    }
}
