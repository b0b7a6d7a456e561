package laser.juliette.timerserver;

import java.rmi.RemoteException;

/** Timer client over a timer service in this JVM. */
public class LocalTimerClient extends AbstractTimerClient
{
    /** Create the timer service. */
    public LocalTimerClient()
    {
        try {
            server = new TimerRemoteServiceImpl();
        }
        catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }
}
