package laser.juliette.runtime;

import laser.juliette.jul.JulFile;

/** Configuration for a system-clock computer. */
public class SystemClockConfigurator implements RuntimeConfigurator {
    /** Set the system clock as the clock service. */
    public void visit(final RuntimeFactory target, final JulFile forRun)
            throws InitializationError {
        // Every visit installs a new client, and the JUL file is ignored.
        target.setClockService(new SystemClockClient());
    }
}
