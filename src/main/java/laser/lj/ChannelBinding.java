/*
 * Holds a channel binding: the access mode and the channel's declaration are stored here, and the
 * child's declaration and accessors go to Binding; nothing can change them after construction.
 */
package laser.lj;

public class ChannelBinding extends Binding {

	public enum Mode { READ, READ_NO_WAIT, TAKE, TAKE_NO_WAIT, WRITE }

	public ChannelBinding(Mode mode, InterfaceDeclaration channelDecl,
			InterfaceDeclaration declInChild, String[] accessorsInChild) {
		super(declInChild, accessorsInChild);
		this.mode = mode;
		this.channel = channelDecl;
	}

	public Mode getMode() {
		return mode;
	}

	public InterfaceDeclaration getChannelDeclaration() {
		return channel;
	}

	// private fields

	private Mode mode;
	private InterfaceDeclaration channel;

}
