/*
 * Installs a VSRM resource manager only when the run's resource-manager property equals vsrm. Any
 * other value, or no value, leaves the runtime unchanged. The model is read from the stream the
 * JulFile opens for the resource-model property.
 */
package laser.juliette.vsrm;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import laser.juliette.jul.JulFile;
import laser.juliette.runtime.InitializationError;
import laser.juliette.runtime.RuntimeConfigurator;
import laser.juliette.runtime.RuntimeFactory;

/**
 * Configurator that determines if the VSRM is used to configure
 * the runtime.
 */
public class VSRMConfigurator implements RuntimeConfigurator {
    /**
     * Configure the runtime if this is the resource manager being used.
     */
    public void visit(RuntimeFactory target, JulFile jul)
        throws InitializationError
    {
        String rm = jul.getStringProperty("resource-manager");

        // With the literal first, a missing property (null) simply fails the test instead of
        // throwing.
        if ("vsrm".equals(rm)) {
            String resourceModel = jul.getStringProperty("resource-model");

            // Choosing vsrm without naming a model is a configuration error, not a silent skip.
            if (resourceModel == null) {
                throw new InitializationError("No resource model specified.");
            }

            try {
                target.setResourceManager
                    (new ResourceManager(new BufferedReader(new InputStreamReader(jul.getInputStream(resourceModel)))));
            }
            catch (IOException e) {
                // Read failures are reported as an InitializationError carrying the IOException's
                // text.
                throw new InitializationError
                    ("Error reading resource model. "+e);
            }
        }
    }
}
