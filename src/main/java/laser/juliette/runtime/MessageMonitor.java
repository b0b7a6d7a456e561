package laser.juliette.runtime;

import java.io.Serializable;

/**
 * Hands the messages sent to the process to its listeners.
 */
public interface MessageMonitor {

	public interface MessageListener {
		public void messageReceived(Serializable message);
	}

	public void addMessageListener(MessageListener listener);

	public void removeMessageListener(MessageListener listener);

}
