package laser.juliette.runner.message;

import java.util.Map;
import java.util.Properties;

import laser.juliette.message.rmi.MessageServiceImpl;
import laser.juliette.runtime.JulietteService;

/** Service that hosts the RMI message server. */
public class MessageService implements JulietteService {
    /** Don't do anything. */
    public MessageService() {}

    /**
     * Register with the runner.
     */
    public void initialize(final Map<String,JulietteService> services,
                           final Properties         properties) {

        // MessageMonitorConfigurator and SenderClient look the service up under this key.
        services.put("messageservice", this);
    }

    /**
     * Create the message server.
     */
    public void run(final Map<String,Object> other) {
        // The server exists only after this runs; getService() returns null before that.
        try {
            server = new MessageServiceImpl();

        }
        catch (java.rmi.RemoteException e) {
            // A failed export aborts run with an unchecked exception, and the remote cause is not
            // passed on.
            throw new RuntimeException();
        }
    }

    MessageServiceImpl getService() {
        return server;
    }

    private MessageServiceImpl server;
 }
