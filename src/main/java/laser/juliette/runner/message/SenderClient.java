package laser.juliette.runner.message;

import laser.juliette.driver.Driver;
import laser.juliette.message.Sender;

/** Implementation of the sender that uses the registered message service. */
public class SenderClient implements Sender {
    /** Do nothing. */
    public SenderClient() {}

    /**
     * Send the message through the registered message service.
     */
    public void send(final java.io.Serializable message) {
        ((MessageService)Driver.getServicesCatalog().get("messageservice")).getService().send(message);
    }
}
