package laser.juliette.runner.message;

import laser.juliette.driver.Driver;
import laser.juliette.jul.JulFile;
import laser.juliette.runtime.InitializationError;
import laser.juliette.runtime.RuntimeConfigurator;
import laser.juliette.runtime.RuntimeFactory;

/**
 * Installs a message monitor backed by the registered message service.
 */
public class MessageMonitorConfigurator implements RuntimeConfigurator {
    /** Look up the message service in the services catalog. */
    public MessageMonitorConfigurator() {
        // The lookup runs at construction, so the message service must already be in the catalog
        // under this key. Every new instance overwrites the shared static field.
        service = (MessageService)Driver.getServicesCatalog().get("messageservice");
    }

    /**
     * Set the message monitor on the runtime.
     */
    public void visit(final RuntimeFactory target, final JulFile jul)
            throws InitializationError {
        // getService() stays null until MessageService.run has created the server.
        target.setMessageMonitor(new RunnerMessageMonitor(service.getService()));
    }

    public static MessageService service;
}
