package laser.juliette.runtime;

/** Client of the system clock. */
public class SystemClockClient implements ClockService {
    /** Do nothing. */
    public SystemClockClient() {}

    /** @return the system clock time. */
    public long getCurrentTime()
    {
        // Wall-clock milliseconds since the epoch, so the value can jump when the system clock is
        // reset.
        return System.currentTimeMillis();
    }
}
