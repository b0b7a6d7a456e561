package laser.juliette.timerserver;

import java.rmi.Remote;
import java.rmi.RemoteException;

import laser.juliette.ams.TimerServiceAgendaItem;

/**
 * Remote interface of the timer service.
 */
public interface TimerRemoteService extends Remote
{
    /** Start a timer that tells the item when the timeout has passed. */
    public void startRemoteTimer(TimerServiceAgendaItem item, long timeout)
        throws RemoteException;

    /** Clear the timer of the item. */
    public void clearRemoteTimer(TimerServiceAgendaItem item)
        throws RemoteException;
}
