/*
 * Channel binding whose channel name and mode can both be reset.
 */
package laser.lj.ast.structure.mutable;

public interface ChannelBinding extends laser.lj.ast.structure.ChannelBinding, Binding {

	public void setChannelName(String channelName);
	public void setMode(Mode mode);

}
