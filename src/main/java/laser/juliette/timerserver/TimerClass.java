package laser.juliette.timerserver;

import java.util.Hashtable;

import laser.juliette.ams.AMSException;
import laser.juliette.ams.TimerServiceAgendaItem;

/**
 * Thread of one timer: sleeps for the timeout, then tells the item,
 * unless it is interrupted first.
 */
class TimerClass extends Thread
{
    /**
     * Create the timer.
     *
     * @param table The table of running timers, which this one leaves when it expires.
     */
    TimerClass(final TimerServiceAgendaItem item, final long timeout, final Hashtable table)
    {
        this.item = item;
        this.timeout = timeout;
        this.table = table;
    }

    /** Sleep, then remove this timer from the table and tell the item. */
    public void run()
    {
        try {
            sleep(timeout);
        }
        catch (InterruptedException e) {
            return; // the timer was cleared
        }
        table.remove(item, this);
        try {
            item.timerExpired();
        }
        catch (AMSException e) {
            throw new RuntimeException(e);
        }
    }

    private TimerServiceAgendaItem item;
    private long timeout;
    private Hashtable table;
}
