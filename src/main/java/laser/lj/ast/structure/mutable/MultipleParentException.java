/*
 * Checked exception, with or without a message, declared when nodes are attached.
 */
package laser.lj.ast.structure.mutable;

public class MultipleParentException extends Exception {

	public MultipleParentException() {
		super();
	}

	public MultipleParentException(String message) {
		super(message);
	}

}
