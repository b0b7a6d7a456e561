/*
 * Message-only ResolutionException subtype; catching ResolutionException also covers it.
 */
package laser.lj.ast.resolved;

public class UnresolvedReferenceException extends ResolutionException {

	public UnresolvedReferenceException(String message) {
		super(message);
	}

}
