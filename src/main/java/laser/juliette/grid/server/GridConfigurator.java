/*
 * Configures the grid from a file named by the jul file's "grid-configuration" property. It opens
 * that entry from the jul file and passes the stream to a RegistrationManager built around
 * GridService's controller.
 */
package laser.juliette.grid.server;

import java.io.IOException;
import java.io.InputStream;

import laser.juliette.ams.AMSException;
import laser.juliette.grid.RegistrationManager;
import laser.juliette.jul.JulFile;
import laser.juliette.runtime.InitializationError;
import laser.juliette.runtime.RuntimeConfigurator;
import laser.juliette.runtime.RuntimeFactory;

public class GridConfigurator implements RuntimeConfigurator {

	public void visit(RuntimeFactory factory, JulFile jul) throws InitializationError {
		String config = jul.getStringProperty("grid-configuration");
		// Without the property, visit does nothing and the grid stays unconfigured.
		if (config != null) {
			try (InputStream in = jul.getInputStream(config)) {
				// GridService.getController() stays null until GridService.run has assigned the
				// controller, so run has to happen before this.
				RegistrationManager manager = new RegistrationManager(GridService.getController());
				manager.configureGrid(in);
			} catch (IOException e) {
				// Read errors and agenda errors both become InitializationError, with the cause's
				// text appended.
				throw new InitializationError("Error reading configuration " + e);
			} catch (AMSException e) {
				throw new InitializationError("Error accessing agenda " + e);
			}
		}
	}

}
