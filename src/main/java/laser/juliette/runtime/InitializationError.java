/*
 * Checked exception for failures while configuring the runtime or creating interpreters.
 */
package laser.juliette.runtime;

public class InitializationError extends Exception {

	public InitializationError(String message) {
		super(message);
	}

}
