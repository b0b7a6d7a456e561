/*
 * Keeps a scope binding's mode and name-in-parent as attributes of its binding-kind element, with
 * an empty string meaning unset, so getters turn "" into null and setMode turns null into "".
 * Setters fire a ChangeEvent named after the property.
 */
package laser.lj.xml.structure;

import laser.lj.ast.structure.ChangeEvent;
import laser.lj.ast.structure.mutable.ScopeBinding;

import org.w3c.dom.Element;

public class StScopeBindingImpl extends StBindingImpl implements ScopeBinding {

	public StScopeBindingImpl(Element element) {
		super(element);

	}

	public StScopeBindingImpl() {
		super("scope-binding");

		// Both attributes start empty so a fresh binding reports null for each.
		Element child = this.getBindingKind();
		child.setAttribute("name-in-parent", "");
		child.setAttribute("kind", "");
	}

	@Override
	public laser.lj.ast.structure.ScopeBinding.Mode getMode() {
		String mode = this.getBindingKind().getAttribute("kind");
		if (mode.equals(""))
			return null;
		else
			return laser.lj.ast.structure.ScopeBinding.Mode.valueOf(mode);
	}

	@Override
	public String getNameInParent() {
		String name = this.getBindingKind().getAttribute("name-in-parent");
		if (name.equals(""))
			return null;
		else
			return name;
	}

	/**
	 * @see laser.lj.ast.structure.ScopeBinding#setMode(laser.lj.ast.structure.ScopeBinding.Mode)
	 */
	@Override
	public void setMode(laser.lj.ast.structure.ScopeBinding.Mode mode) {
		// A null mode is stored as "" so getMode reads it back as null.
		String modeStr = "";
		if (mode != null)
			modeStr = mode.toString();
		this.getBindingKind().setAttribute("kind", modeStr);
		this.notifier.fireChangeEvent(new ChangeEvent(this, "mode"));
	}

	/**
	 * @see laser.lj.ast.structure.ScopeBinding#setNameInParent(java.lang.String)
	 */
	@Override
	public void setNameInParent(String name) {
		this.getBindingKind().setAttribute("name-in-parent", name);
		this.notifier.fireChangeEvent(new ChangeEvent(this, "nameInParent"));
	}

}
