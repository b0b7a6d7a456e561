/*
 * Checked exception that JulFile.getEntryPoint throws, carrying a message.
 */
package laser.juliette.jul;

public class EntryPointNotFoundException extends Exception {

    public EntryPointNotFoundException(String message) {
	super(message);
    }

}
