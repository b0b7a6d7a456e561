/*
 * Mutable holder that is filled through the add and set methods and read back through the getters.
 * Modules and files are kept as name and URI pairs in the order they were added. Properties live
 * in two insertion-ordered maps, one for single strings and one for string lists, and the
 * setProperty overload that is called picks the map. The getters return the internal collections
 * themselves, not copies.
 */
package laser.juliette.jul;

import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The contents of a package descriptor: its entry point, its modules in
 * import order, its external files and its properties.
 */
public class JulDescriptor {

    /**
     * A file of the package: its name in the package and its URI.
     */
    public static class NamedURI {

	/**
	 * Package-private, so only this package creates entries; name and URI are stored without null
	 * checks.
	 */
	NamedURI(String name, URI uri) {
	    this.name = name;
	    this.uri = uri;
	}

	public String getName() {
	    return name;
	}

	public URI getURI() {
	    return uri;
	}

	private String name;
	private URI uri;
    }

    public String getEntryPoint() {
	return entryPoint;
    }

    public void setEntryPoint(String entryPoint) {
	this.entryPoint = entryPoint;
    }

    public List<NamedURI> getModules() {
	return modules;
    }

    /**
     * Appends, so list order follows call order; a repeated name adds a second entry instead of
     * replacing the first.
     */
    public void addModule(String name, URI uri) {
	modules.add(new NamedURI(name, uri));
    }

    public List<NamedURI> getFiles() {
	return files;
    }

    public void addFile(String name, URI uri) {
	files.add(new NamedURI(name, uri));
    }

    public Map<String, String> getStringProperties() {
	return stringProperties;
    }

    public Map<String, List<String>> getListProperties() {
	return listProperties;
    }

    /**
     * Replaces any earlier string value under that name; the list map is separate, so one name can
     * appear in both maps.
     */
    public void setProperty(String name, String value) {
	stringProperties.put(name, value);
    }

    public void setProperty(String name, List<String> values) {
	listProperties.put(name, values);
    }

    /**
     * Null until setEntryPoint is called.
     */
    private String entryPoint;
    private List<NamedURI> modules = new ArrayList<NamedURI>();
    private List<NamedURI> files = new ArrayList<NamedURI>();
    private Map<String, String> stringProperties = new LinkedHashMap<String, String>();
    private Map<String, List<String>> listProperties = new LinkedHashMap<String, List<String>>();
}
