package laser.juliette.timerserver;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import laser.juliette.ams.TimerServiceAgendaItem;
import laser.juliette.runtime.TimerService;

abstract class AbstractTimerClient implements TimerService {
    /**
     * Start the remote timer on a separate thread.
     */
    public void startTimer(final TimerServiceAgendaItem item, final long timeout) {

        {
            final TimerServiceAgendaItem myItem = item;
            final long myDuration = timeout;

            Thread __temp_thread = new Thread () { public void run() {
                    try {
                        server.startRemoteTimer(myItem, myDuration);
                    }
                    catch(java.rmi.RemoteException re) {
                        throw new RuntimeException(re.toString());
                    }
                } };

            calls.execute(__temp_thread);
        }
    }

    public void clearTimer(final TimerServiceAgendaItem item) {
        {
            final TimerServiceAgendaItem myItem = item;
            Thread __temp_thread = new Thread () { public void run() {
                    try {
                        server.clearRemoteTimer(myItem);
                    }
                    catch(java.rmi.RemoteException re) {
                        throw new RuntimeException(re.toString());
                    }
                } };
            calls.execute(__temp_thread);
        }
    }
    protected TimerRemoteService server = null;
    /** Runs the calls to the server one after another, so a timer is cleared only once it has started. */
    private final ExecutorService calls = Executors.newSingleThreadExecutor();
}
