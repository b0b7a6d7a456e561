package laser.juliette.ams;

/**
 * A failure of the agenda management system.
 */
public class AMSException extends Exception {

	public AMSException() {
		super();
	}

	public AMSException(String message) {
		super(message);
	}

	public AMSException(String message, Throwable cause) {
		super(message, cause);
	}

	public AMSException(Throwable cause) {
		super(cause);
	}

}
