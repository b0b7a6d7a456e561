package laser.juliette.ams;

/**
 * An item was asked for a transition that its state does not allow.
 */
public class IllegalTransition extends AMSException {

	public IllegalTransition(String message) {
		super(message);
	}

}
