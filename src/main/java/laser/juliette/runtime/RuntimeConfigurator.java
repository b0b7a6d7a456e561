package laser.juliette.runtime;

import laser.juliette.jul.JulFile;

/**
 * Sets one service of the runtime for the process of a .jul file.
 */
public interface RuntimeConfigurator {

	public void visit(RuntimeFactory factory, JulFile jul) throws InitializationError;

}
