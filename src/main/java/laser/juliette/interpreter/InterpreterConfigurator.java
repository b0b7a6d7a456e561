/*
 * Installs this package's InterpreterFactory into the runtime factory every time, whatever the jul
 * file contains.
 */
package laser.juliette.interpreter;

import laser.juliette.jul.JulFile;
import laser.juliette.runtime.InitializationError;
import laser.juliette.runtime.RuntimeConfigurator;
import laser.juliette.runtime.RuntimeFactory;

public class InterpreterConfigurator implements RuntimeConfigurator {

	public void visit(RuntimeFactory	factory, JulFile jul) 
					throws InitializationError {
		factory.setInterpreterFactory(new InterpreterFactory());
	}

}
