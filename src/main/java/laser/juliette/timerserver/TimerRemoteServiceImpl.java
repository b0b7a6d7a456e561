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
        // The timer is given the map as well, so it can see the other live timers.
        TimerClass timer = new TimerClass(item, timeout, timers);
        // The entry is stored before start(), so a clear that arrives right away still finds the
        // timer.
        timers.put(item, timer);
        timer.start();
    }

    public void clearRemoteTimer(final TimerServiceAgendaItem item) throws RemoteException
    {
        ((TimerClass)timers.get(item)).interrupt(); //send an InterruptedException
        // The item must have a started timer, or the lookup above throws NullPointerException.
        timers.remove(item);
    }

    /**
     * Hashtable synchronizes each call, which matters because RMI can run remote calls on several
     * threads.
     */
    private Hashtable timers = new Hashtable();
}
