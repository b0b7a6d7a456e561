/*
 * Binding to a channel named by a string, with one of five access modes.
 */
package laser.lj.ast.structure;

public interface ChannelBinding extends Binding {

	public enum Mode { READ, READ_NO_WAIT, TAKE, TAKE_NO_WAIT, WRITE }
	
	public Mode getMode();
	
	public String getChannelName();

}
