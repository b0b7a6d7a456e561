/*
 * Creates one grid controller, starts an RMI registry on the default registry port and binds the
 * controller under a fixed name. The instance is kept in a static field that getController hands
 * to other classes such as GridConfigurator.
 */
package laser.juliette.grid.server;

import java.rmi.Naming;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.Map;
import java.util.Properties;

import laser.juliette.grid.GridControllerImpl;
import laser.juliette.grid.api.GridController;
import laser.juliette.runtime.JulietteService;

public class GridService implements JulietteService {

	/**
	 * This is static, so each caller sees the instance from the latest run, and it is null before
	 * any run.
	 */
	private static GridControllerImpl controller;

	@Override
	public void initialize(Map<String, JulietteService> services,
			Properties	properties) {
	}

	public static GridController getController() {
		return controller;
	}

	public void run(Map<String, Object> parameters) {
		try {
			controller = new GridControllerImpl();
			LocateRegistry.createRegistry(Registry.REGISTRY_PORT);
			Naming.bind("laser.juliette.gridcontroller", controller);
		} catch (Exception e) {
			// Any failure escapes as an unchecked exception, for example a registry already
			// running on that port.
			throw new RuntimeException(e);
		}

	}

}
