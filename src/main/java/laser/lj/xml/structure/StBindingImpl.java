/*
 * Wraps a DOM "binding" element as a mutable Binding node. The element carries a "name-in-child"
 * attribute, and its first child is an element whose tag names the binding kind, which subclasses
 * reach through getBindingKind. Each setter writes the DOM first and then fires a change event
 * through the notifier.
 */
package laser.lj.xml.structure;

import laser.lj.ast.NoSuchAdapterForNodeException;
import laser.lj.ast.structure.ChangeEvent;
import laser.lj.ast.structure.Connector;
import laser.lj.ast.structure.mutable.Binding;
import laser.lj.xml.ASTNodeImpl;
import laser.lj.xml.AdapterFactoryImpl;

import org.w3c.dom.Element;

public class StBindingImpl extends StructureNodeImpl
implements Binding{

	protected StBindingImpl(Element wrap){
		super(wrap);
	}

	protected StBindingImpl(String bindingDetail){
		super("binding");
		// An empty "name-in-child" stands for no name, and getNameInChild maps it back to null.
		node.setAttribute("name-in-child", "");
		node.appendChild(document.createElement(bindingDetail));
	}

	protected Element getBindingKind(){
		return (Element)this.getNode().getFirstChild();
	}

	public String getNameInChild() {
		if(getNode().getAttribute("name-in-child").equals(""))
			return null;
		else
			return node.getAttribute("name-in-child");

	}
	public Connector getParentNode(){
		ASTNodeImpl temp;
		temp = (ASTNodeImpl)super.getParentNode();
		if(temp != null)
			try {
				// A missing adapter is rethrown as an unchecked RuntimeException, so callers never
				// handle the checked exception.
				return (Connector)new AdapterFactoryImpl().wrapAsStructureNode(temp);
			} catch (NoSuchAdapterForNodeException e) {
				throw new RuntimeException(e);
			}
		else
			return null;
	}
	public void setNameInChild(String parameterName) {
		this.getNode().setAttribute("name-in-child", parameterName);
		notifier.fireChangeEvent(new ChangeEvent(this, "nameInChild"));
	}


}
