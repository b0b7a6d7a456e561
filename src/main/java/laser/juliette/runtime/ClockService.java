/*
 * Source of the runtime's current time as a long value.
 */
package laser.juliette.runtime;

public interface ClockService {

	public long getCurrentTime();

}
