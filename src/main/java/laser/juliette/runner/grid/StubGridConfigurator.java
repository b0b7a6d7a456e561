/*
 * Reads the file named by the package's "grid-configuration" property and passes its stream to a
 * RegistrationManager built on a StubController over the process class loader. If the property is
 * absent, nothing is done. Read and agenda failures become an InitializationError.
 */
package laser.juliette.runner.grid;

import java.io.IOException;
import java.io.InputStream;

import laser.juliette.ams.AMSException;
import laser.juliette.grid.RegistrationManager;
import laser.juliette.jul.JulFile;
import laser.juliette.runtime.InitializationError;
import laser.juliette.runtime.RuntimeConfigurator;
import laser.juliette.runtime.RuntimeFactory;

/**
 * Launches the agents of the process in this virtual machine, through the
 * stub controller, over the class loader of the process.
 */
public class StubGridConfigurator implements RuntimeConfigurator {

    public void visit(final RuntimeFactory factory, final JulFile jul) throws InitializationError {
        String config = jul.getStringProperty("grid-configuration");
        if (config != null) {
            // Try-with-resources closes the stream whether configureGrid succeeds or throws.
            try (InputStream in = jul.getInputStream(config)) {
                RegistrationManager manager = new RegistrationManager(new StubController(factory.getClassLoader()));
                manager.configureGrid(in);
            } catch (IOException e) {
                // The exception is folded into the message text, not kept as a cause.
                throw new InitializationError("Error reading configuration " + e);
            } catch (AMSException e) {
                throw new InitializationError("Error accessing agenda " + e);
            }
        }
    }

}
