/*
 * Checked, message-only exception that the other resolution failures in this package extend.
 */
package laser.lj.ast.resolved;

public class ResolutionException extends Exception {

	public ResolutionException(String message) {
		super(message);
	}

}
