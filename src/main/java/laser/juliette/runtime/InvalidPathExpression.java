/*
 * Checked exception for an accessor path that cannot be applied to an object.
 */
package laser.juliette.runtime;

public class InvalidPathExpression extends Exception {

	public InvalidPathExpression(String message) {
		super(message);
	}

}
