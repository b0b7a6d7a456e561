/*
 * Remote message endpoint that hands each sent message to every registered listener, in
 * registration order. Listeners come and go through the add and remove methods.
 */
package laser.juliette.message.rmi;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import laser.juliette.message.Sender;
import laser.juliette.runtime.MessageMonitor.MessageListener;

/**
 * The message server: it delivers each message sent to it to its listeners.
 */
public class MessageServiceImpl extends UnicastRemoteObject implements Sender {

    public MessageServiceImpl() throws RemoteException {}

    public void send(final Serializable message) {
        for (MessageListener listener : listeners) {
            listener.messageReceived(message);
        }
    }

    public void addMessageListener(final MessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(final MessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * Copy-on-write: send iterates a snapshot, so a listener added or removed during delivery does
     * not change who receives the message being delivered.
     */
    private List<MessageListener> listeners = new CopyOnWriteArrayList<MessageListener>();
}
