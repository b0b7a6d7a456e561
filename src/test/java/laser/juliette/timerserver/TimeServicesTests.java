/*
 * Checks the system clock and the local timer service, both set up on one runtime factory. The
 * clock must read within a second of System.currentTimeMillis. A timer cleared before it fires
 * must never fire while a second timer still does, and timers cleared right after they start must
 * never fire.
 */
package laser.juliette.timerserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import junit.framework.TestCase;

import laser.juliette.ams.TimerServiceAgendaItem;
import laser.juliette.runtime.RuntimeFactory;
import laser.juliette.runtime.SystemClockConfigurator;
import laser.juliette.runtime.TimerService;

public class TimeServicesTests extends TestCase {

    public void testClockAndTimers() throws Exception {
        RuntimeFactory factory = new RuntimeFactory(null);
        new SystemClockConfigurator().visit(factory, null);
        new TimerServerConfigurator().visit(factory, null);
        assertTrue(Math.abs(factory.getClockService().getCurrentTime() - System.currentTimeMillis()) < 1000);

        // The list is synchronized because timer callbacks add to it from another thread.
        final List<String> expired = Collections.synchronizedList(new ArrayList<String>());
        final CountDownLatch kept = new CountDownLatch(1);
        TimerServiceAgendaItem cleared = () -> expired.add("cleared");
        TimerService timers = factory.getTimerService();
        assertTrue(timers instanceof LocalTimerClient);
        // cleared is cleared at about 50 ms, well before its 400 ms delay, and kept fires at about
        // 100 ms. The later 600 ms sleep passes 400 ms, so a clear that failed would show up.
        timers.startTimer(cleared, 400);
        timers.startTimer(() -> { expired.add("kept"); kept.countDown(); }, 100);
        Thread.sleep(50);
        timers.clearTimer(cleared);
        assertTrue(kept.await(5, TimeUnit.SECONDS));
        Thread.sleep(600);
        assertEquals(Collections.singletonList("kept"), expired);

        // cleared at once, after startTimer has returned: never fires
        expired.clear();
        // 300 start-and-clear pairs, each with a 250 ms delay; the 600 ms wait outlasts all of
        // those delays.
        for (int i = 0; i < 300; i++) {
            TimerServiceAgendaItem item = () -> expired.add("fired");
            timers.startTimer(item, 250);
            timers.clearTimer(item);
        }
        Thread.sleep(600);
        assertEquals(Collections.emptyList(), expired);
    }
}
