/*
 * Forwards timer start and clear requests to a remote timer server without blocking the caller.
 * Each request is queued as a task on one shared single-thread executor, so requests reach the
 * server in the order they were made. Subclasses must set server before the first request runs, or
 * the task fails with a NullPointerException.
 */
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
            // The Thread object serves only as a Runnable here; the executor runs it on its own
            // worker thread and never starts it.
            Thread call = new Thread () { public void run() {
                    try {
                        server.startRemoteTimer(item, timeout);
                    }
                    catch(java.rmi.RemoteException re) {
                        // This is thrown on the executor thread, so it never reaches the caller of
                        // startTimer.
                        throw new RuntimeException(re.toString());
                    }
                } };

            calls.execute(call);
        }
    }

    public void clearTimer(final TimerServiceAgendaItem item) {
        {
            Thread call = new Thread () { public void run() {
                    try {
                        server.clearRemoteTimer(item);
                    }
                    catch(java.rmi.RemoteException re) {
                        throw new RuntimeException(re.toString());
                    }
                } };
            calls.execute(call);
        }
    }
    protected TimerRemoteService server = null;
    /** Runs the calls to the server one after another, so a timer is cleared only once it has started. */
    private final ExecutorService calls = Executors.newSingleThreadExecutor();
}
