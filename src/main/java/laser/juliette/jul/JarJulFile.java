/*
 * Opens a Juliette package stored as a JAR, parses its descriptor entry and loads every listed
 * module, in descriptor order, into the path. The constructor does all the loading up front, so
 * the other methods only query the descriptor, the loaded modules or the archive's entries. Module
 * URIs point inside the archive as jar: URIs built from the file's URI. The JarFile stays open
 * after construction and is reachable through getJar.
 */
package laser.juliette.jul;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import javax.xml.parsers.ParserConfigurationException;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.PersistentStoreInterface;
import laser.lj.ast.structure.Module;
import laser.lj.ast.structure.Step;
import laser.lj.ast.structure.StepDeclaration;

import org.xml.sax.SAXException;

public class JarJulFile implements JulFile {

    public JarJulFile(File file) throws IOException {
	if (file == null) {
	    throw new IllegalArgumentException("File must be non-null.");
	}
	if (!file.exists()) {
	    throw new FileNotFoundException(file.getName() + " (No such file or directory)");
	}
	// If anything after the archive opens fails, the catch blocks below close it before
	// rethrowing, so a failed constructor leaves no open file.
	this.jar = new JarFile(file);
	this.uri = file.toURI();
	try {
	    this.descriptor = 
		XMLDescriptorSupport.readXMLDescriptor(getInputStream(XMLDescriptorSupport.DESCRIPTOR_ENTRY_NAME),
		    new URIFactory() {
		    public URI createURI(String fileName) {
			try {
			    // Builds an in-archive URI; for archive file:/p/a.jul and entry name "my mod.lj"
			    // the path-only URI encodes the space, giving jar:file:/p/a.jul!/my%20mod.lj. A
			    // malformed name yields null rather than an exception.
			    return new URI("jar:" + uri.toString() + "!/" + new URI(null, null, fileName, null).getRawPath());
			} catch (URISyntaxException e) {
			    return null;
			}
		    }});
	    loadPath();
	} catch (ParserConfigurationException e) {
	    jar.close();
	    throw new RuntimeException("Internal error in parser configuration.", e);
	} catch (SAXException e) {
	    jar.close();
	    // The SAX cause is not attached, so callers see only this message.
	    throw new IOException("Error reading deployment descriptor.");
	} catch (IOException | RuntimeException e) {
	    jar.close();
	    throw e;
	}  
    }

    public List<Module> getPath() {
	return Collections.unmodifiableList(path);
    }
    
    public List<String> getModuleNames() {
	List<String> names = new ArrayList<String>();
	for (JulDescriptor.NamedURI nf : descriptor.getModules()) {
	    names.add(nf.getName());
	}
	return Collections.unmodifiableList(names);
    }
    
    public StepDeclaration getEntryPoint() throws EntryPointNotFoundException {
	// Modules are searched in path order; within a module that exports the name, the first
	// StepDeclaration with that step name wins. An exporting module without such a declaration
	// does not end the search.
	for (Module m : getPath()) {
	    if (m.getExportedProcessFragments().contains(descriptor.getEntryPoint())) {
		for (Step s : m.getProcessFragments()) {
		    if (s instanceof StepDeclaration && 
			((StepDeclaration)s).getStepName().equals(descriptor.getEntryPoint()))
		    {
			return (StepDeclaration)s;
		    }
		}
	    }
	}
	throw new EntryPointNotFoundException("Step " + 
	    descriptor.getEntryPoint() + " was not found among the exported process fragments.");
    }

    @Deprecated
    public Map<String, String> getProperties() {
	return Collections.unmodifiableMap(descriptor.getStringProperties());
    }
    
    public String getStringProperty(String name) {
	return descriptor.getStringProperties().get(name);
    }
    
    public List<String> getListProperty(String name) {
	return descriptor.getListProperties().get(name);
    }

    public InputStream getInputStream(String name) throws IOException {
	ZipEntry entry = jar.getEntry(name);
	if (entry == null) {
	    throw new FileNotFoundException("Entry " + name + " not found");
	}
	return jar.getInputStream(entry);
    }

    public JarFile getJar() {
	return jar;
    }
    
    /**
     * Needs descriptor to be set already; each module is retrieved from its URI in descriptor
     * order, and an IOException here aborts construction.
     */
    private void loadPath() throws IOException {
	PersistentStoreInterface psi = FactoryFactory.createPersistentStoreInterface();
	for (JulDescriptor.NamedURI namedURI : descriptor.getModules()) {
	    path.add(psi.retrieve(namedURI.getURI()));
	}
    }

    private JarFile jar;
    private URI uri;
    private List<Module> path = new ArrayList<Module>();
    private JulDescriptor descriptor;
}
