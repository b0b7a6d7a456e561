package laser.juliette.timerserver;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

import laser.juliette.ams.TimerServiceAgendaItem;

/**
 * Default timer-service implementation.
 */
public class TimerRemoteServiceImpl extends UnicastRemoteObject
    implements TimerRemoteService
{
    /**
     * Create an instance of the class.  The constructor has to declare
     * {@link RemoteException} because the superclass constructor does.
     */
    public TimerRemoteServiceImpl() throws RemoteException {}

    /**
     * Start a timer for the given item.
     */
    public void startRemoteTimer(final TimerServiceAgendaItem item, final long timeout)
        throws RemoteException
    {
        TimerClass old = new TimerClass(item, timeout, tiList);
        tiList.put(item, old);
        old.start();
    }

    public void clearRemoteTimer(final TimerServiceAgendaItem item) throws RemoteException
    {
        ((TimerClass)tiList.get(item)).interrupt(); //send an InterruptedException
        tiList.remove(item);
    }

    private Hashtable tiList = new Hashtable();
}
