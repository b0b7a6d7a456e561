package laser.juliette.jbeans.channels;

import java.io.Serializable;

/**
 * A FIFO channel of objects between steps.
 */
public interface Channel<T extends Serializable> extends Serializable {

    /** Puts an object back at the front of the channel. */
    public void putback(T object);

    /** Returns the first object without removing it, or null when empty. */
    public T read();

    /** Removes and returns the first object, or null when empty. */
    public T take();

    /** Adds an object at the end of the channel. */
    public void write(T object);

    /** Returns the value a read or take gets when the channel is empty. */
    public T getDefault();

}
