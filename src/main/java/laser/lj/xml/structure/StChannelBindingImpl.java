/*
 * Adds channel details to a binding. The "channel-binding" kind element carries "channel-name" and
 * "kind" attributes, and in both directions an empty string stands for null.
 */
package laser.lj.xml.structure;

import laser.lj.ast.structure.ChangeEvent;
import laser.lj.ast.structure.mutable.ChannelBinding;

import org.w3c.dom.Element;

public class StChannelBindingImpl extends StBindingImpl
				implements ChannelBinding{

	public StChannelBindingImpl(Element wrap) {
		super(wrap);
	}

	public StChannelBindingImpl(){
		super("channel-binding");
		Element e = this.getBindingKind();
		e.setAttribute("channel-name", "");
		e.setAttribute("kind", "");
	}

	public void setChannelName(String channelName) {
		String channelNameString = "";
		if(channelName != null)
			channelNameString = channelName;
		getBindingKind().setAttribute("channel-name", channelNameString);
		notifier.fireChangeEvent(new ChangeEvent(this, "channelName"));
	}

	/**
	 * The Mode is stored in its toString form and read back with Mode.valueOf, so stored text must
	 * match a constant name or valueOf throws IllegalArgumentException.
	 */
	public void setMode(laser.lj.ast.structure.ChannelBinding.Mode mode) {
		String channelMode = "";
		if (mode != null)
			channelMode = mode.toString();
		getBindingKind().setAttribute("kind", channelMode);
		notifier.fireChangeEvent(new ChangeEvent(this, "mode"));
	}
	
	public String getChannelName() {
		String channelName = getBindingKind().getAttribute("channel-name");
		if (channelName.equals(""))
			return null;
		else 
			return channelName;
	}

	public laser.lj.ast.structure.ChannelBinding.Mode getMode() {
		String channelMode = getBindingKind().getAttribute("kind");
		if (channelMode.equals(""))
			return null;
		else 
			return Mode.valueOf(channelMode);
	}

}
