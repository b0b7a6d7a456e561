/*
 * Declared by the resolved bindings' field-accessor getters; a ResolutionException subtype.
 */
package laser.lj.ast.resolved;

public class UnparsableDeclarationException extends ResolutionException {

	public UnparsableDeclarationException(String message) {
		super(message);
	}

}
