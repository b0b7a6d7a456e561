package laser.juliette.timerserver;

import laser.juliette.jul.JulFile;
import laser.juliette.runtime.InitializationError;
import laser.juliette.runtime.RuntimeConfigurator;
import laser.juliette.runtime.RuntimeFactory;
import laser.juliette.runtime.TimerService;

/** Sets the timer service for the runtime. */
public class TimerServerConfigurator
    implements RuntimeConfigurator
{
    /** Instantiate the service. */
    public TimerServerConfigurator()
    {
        // The field is static, so each new configurator replaces the client shared by every
        // instance.
        timerService = new LocalTimerClient();
    }

    /** Configure the timer service. */
    public void visit(final RuntimeFactory target, final JulFile forRun)
        throws InitializationError
    {
        // The JUL file is ignored, and every runtime gets the same shared client.
        target.setTimerService(timerService);
    }

    /** The local timer. */
    private static TimerService timerService;
}
