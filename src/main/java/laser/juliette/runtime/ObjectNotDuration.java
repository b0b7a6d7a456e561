/*
 * Checked exception from getDuration when the object is not a duration.
 */
package laser.juliette.runtime;

public class ObjectNotDuration extends Exception {

	public ObjectNotDuration() {
		super();
	}

}
