package laser.juliette.timerserver;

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

            __temp_thread.start();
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
            __temp_thread.start();
        }
    }
    protected TimerRemoteService server = null;
}
