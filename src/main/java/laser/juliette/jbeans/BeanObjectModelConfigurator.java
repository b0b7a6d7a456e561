/*
 * Installs a BeanObjectModel built on the runtime factory's class loader, but only when the jul
 * file's "artifact-model" property is exactly "java-beans". Otherwise the factory's object model
 * is left as it was.
 */
package laser.juliette.jbeans;

import laser.juliette.jul.JulFile;
import laser.juliette.runtime.InitializationError;
import laser.juliette.runtime.RuntimeConfigurator;
import laser.juliette.runtime.RuntimeFactory;

public class BeanObjectModelConfigurator implements RuntimeConfigurator {

	public void visit(RuntimeFactory factory, JulFile jul) throws InitializationError {
		String model = jul.getStringProperty("artifact-model");
		if (model != null && model.equals("java-beans")) {
			factory.setObjectModel(new BeanObjectModel(factory.getClassLoader()));
		}
	}

}
