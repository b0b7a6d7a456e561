package laser.juliette.jbeans.channels;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * Template for implementing Channels in Java. The implementation is based on a FIFO queue.
 */
public abstract class BasicChannel<T extends Serializable> implements Channel<T> {
    
    /**
     * Put-back objects go to the head of the queue, so the next read or take returns this one
     * before anything written earlier.
     */
    public void putback(T object) {
	channel.addFirst(object);
    }

    /**
     * Returns null when the channel is empty; the default value is applied only by the service.
     */
    public T read() {
	return channel.peek();
    }
    
    public T take() {
	return channel.poll();
    }
    
    public void write(T object) {
	channel.offer(object);
    }

    /**
     * Returns the default value of the channel, to be returned to a read or take when the
     * channel is empty.
     */
    public abstract T getDefault();

    LinkedList<T> channel = new LinkedList<T>();
}
