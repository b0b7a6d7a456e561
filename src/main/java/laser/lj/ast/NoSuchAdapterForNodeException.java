/*
 * Checked exception, with or without a message, declared by the adapter factory's wrap methods.
 */
package laser.lj.ast;

public class NoSuchAdapterForNodeException extends Exception {

	public NoSuchAdapterForNodeException() {
		super();
	}

	public NoSuchAdapterForNodeException(String message) {
		super(message);
	}

}
