/*
 * A ResolutionException subtype, so catching ResolutionException also catches this.
 */
package laser.lj.ast.resolved;

public class MultipleResolutionsException extends ResolutionException {

	public MultipleResolutionsException(String message) {
		super(message);
	}

}
