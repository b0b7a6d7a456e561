package laser.juliette.jul;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import laser.lj.ast.structure.Module;
import laser.lj.ast.structure.StepDeclaration;

/**
 * A process package: its modules, in import order, its entry point, its
 * properties and the files packed with it.
 */
public interface JulFile {

    public List<Module> getPath();

    public List<String> getModuleNames();

    public StepDeclaration getEntryPoint() throws EntryPointNotFoundException;

    @Deprecated
    public Map<String, String> getProperties();

    public String getStringProperty(String name);

    public List<String> getListProperty(String name);

    public InputStream getInputStream(String name) throws IOException;

}
