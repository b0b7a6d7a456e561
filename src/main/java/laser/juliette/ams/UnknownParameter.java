package laser.juliette.ams;

/**
 * The step of an item declares no parameter of the given name.
 */
public class UnknownParameter extends Exception {

	public UnknownParameter(String name) {
		super(name);
	}

}
