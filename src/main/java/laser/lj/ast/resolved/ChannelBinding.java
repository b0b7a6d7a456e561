/*
 * Resolved channel binding; its Mode type is taken from the structure layer.
 */
package laser.lj.ast.resolved;

public interface ChannelBinding extends Binding {

	public laser.lj.ast.structure.ChannelBinding.Mode getMode();
	public InterfaceDeclaration getChannelDeclaration() throws ResolutionException;

}
