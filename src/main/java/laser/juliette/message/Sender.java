package laser.juliette.message;

import java.io.Serializable;

/**
 * Sends a message to the running process.
 */
public interface Sender {

    public void send(Serializable message);

}
