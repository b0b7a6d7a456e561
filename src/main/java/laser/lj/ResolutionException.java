/*
 * Checked exception carrying only a message, for resolution failures.
 */
package laser.lj;

public class ResolutionException extends Exception {

	public ResolutionException(String message) {
		super(message);
	}

}
