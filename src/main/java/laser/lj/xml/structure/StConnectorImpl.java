/*
 * Wraps a "connector" element that sits inside a step-declaration element, which is the
 * connector's source. Its first child names the connector kind, followed by any "binding" elements
 * and finally an optional target, a step-declaration or step-reference. Changes to bindings and
 * the target move DOM nodes between parents and fire events. setTarget also takes steps from, and
 * returns them to, their enclosing Module so that each step keeps a single parent.
 */
package laser.lj.xml.structure;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import laser.lj.ast.ASTNode;
import laser.lj.ast.NoSuchAdapterForNodeException;
import laser.lj.ast.structure.Binding;
import laser.lj.ast.structure.ChangeEvent;
import laser.lj.ast.structure.CollectionChangeEvent;
import laser.lj.ast.structure.Step;
import laser.lj.ast.structure.StepDeclaration;
import laser.lj.ast.structure.mutable.Connector;
import laser.lj.ast.structure.mutable.Module;
import laser.lj.ast.structure.mutable.MultipleParentException;
import laser.lj.xml.ASTNodeImpl;
import laser.lj.xml.AdapterFactoryImpl;

import org.w3c.dom.Element;

public class StConnectorImpl extends StructureNodeImpl
implements Connector{

	protected StConnectorImpl(Element wrap){
		super(wrap);
	}

	protected StConnectorImpl (String connectorDetail){
		super("connector");
		node.appendChild(document.createElement(connectorDetail));
	}


	protected Element getConnectorKind(){
		return (Element)this.getNode().getFirstChild();
	}



	public StepDeclaration getSource(){

		return this.getParentNode();
	}
	public Step getTarget(){

		// The target is found only as the last child, so with just the kind element or bindings
		// present this returns null.
		Element lastChild = (Element)this.getNode().getLastChild();
		if (lastChild.getNodeName().equals("step-declaration"))
			return new StStepDeclarationImpl(lastChild);
		else if (lastChild.getNodeName().equals("step-reference"))
			return new StStepReferenceImpl(lastChild);
		else
			return null;
	}
	public Set<Binding> getBindings(){
		// A LinkedHashSet keeps the bindings in document order.
		Set<Binding> binding = new LinkedHashSet<Binding>();
		List<Element> elementList = getChildrenNamed("binding", false);
		Binding b;
		for (Element e: elementList){
			try {
				// Each element is wrapped through the adapter factory; a missing adapter becomes a
				// RuntimeException.
				b = (Binding)new AdapterFactoryImpl().wrapAsMutableStructureNode(e);
				binding.add(b);
			} catch (NoSuchAdapterForNodeException ex) {
				throw new RuntimeException(ex);
			}
		}
		return binding;
	}

	public StepDeclaration getParentNode(){
		Element parentNodeDetailElement;
		parentNodeDetailElement = (Element)this.getNode().getParentNode();
		if(parentNodeDetailElement == null)
			return null;
		else
			return new StStepDeclarationImpl(parentNodeDetailElement);
	}

	public void setTarget(Step step)
		throws MultipleParentException{
		// A step already inside a connector is refused, while a step owned by a Module is first
		// detached from it before moving here.
		if ((step != null) && (((ASTNodeImpl)step).getParentNode() instanceof laser.lj.ast.structure.Connector))
			throw new MultipleParentException(step.toString()+" already has a parent!");
		if ((step != null) && (((ASTNodeImpl)step).getParentNode() instanceof Module))
		{
			Module m = (Module)((ASTNodeImpl)step).getParentNode();
			
			m.removeProcessFragment(step);
		}

		// the replaced target is handed back to its enclosing module
		Element lastChild =(Element)this.getNode().getLastChild();
		// Only a real target is removed; a binding or the kind element in last position is left
		// untouched.
		if ((lastChild.getNodeName().equals("step-declaration")) || (lastChild.getNodeName().equals("step-reference")))
		{
			Step oldstep;
			try {
				oldstep = (Step)new AdapterFactoryImpl().wrapAsMutableStructureNode(lastChild);
				// The module is looked up before removal because findModule climbs from the old
				// step's parent, which removeChild detaches.
				Module m = findModule(oldstep);
				this.getNode().removeChild(lastChild);
				if (m != null)
					m.addProcessFragment(oldstep);
			} catch (NoSuchAdapterForNodeException e) {
				throw new RuntimeException(e);
			}
		}
		// A null step therefore just clears the target.
		if (step != null)
		{
			 getNode().appendChild(((ASTNodeImpl)step).getNode());
		}
		notifier.fireChangeEvent(new ChangeEvent(this, "target"));
		
	}
	public void addBinding(Binding binding)
		throws IllegalArgumentException, MultipleParentException{
		if(binding == null)
			throw new IllegalArgumentException();
		Element lastChild =(Element)this.getNode().getLastChild();
		// A binding that already has a DOM parent is rejected rather than moved.
		if(((StBindingImpl)binding).getNode().getParentNode() != null)
			throw new MultipleParentException();
		// Bindings are inserted before any target so the target stays the last child, which
		// getTarget and setTarget rely on.
		if (lastChild.getNodeName().equals("step-declaration"))
			this.getNode().insertBefore(((StBindingImpl)binding).getNode(), lastChild);
		else if (lastChild.getNodeName().equals("step-reference")) 
			this.getNode().insertBefore(((StBindingImpl)binding).getNode(), lastChild);
		else
			getNode().appendChild(((StBindingImpl)binding).getNode());
		
		notifier.fireChangeEvent(new CollectionChangeEvent(this, "bindings", CollectionChangeEvent.Action.ADD, binding));
		
	}
	public void removeBinding(Binding binding){
		List<Element> elementList = getChildrenNamed("binding", false);
		// Only a binding that is a direct child is removed and announced; any other binding is
		// ignored.
		if (elementList.contains(((StBindingImpl)binding).getNode())){
			this.getNode().removeChild(((StBindingImpl)binding).getNode());
			notifier.fireChangeEvent(new CollectionChangeEvent(this, "bindings", CollectionChangeEvent.Action.REMOVE, binding));
		}
		
	}
	/**
	 * Detaches the element from its old source before appending it to the new one, and fires no
	 * event.
	 */
	void setSource(StStepDeclarationImpl source){
		if(this.getNode().getParentNode() != null)
			this.getNode().getParentNode().removeChild(this.getNode());
		source.getNode().appendChild(this.getNode());
	}
	
	private Module findModule(Step step){
		ASTNode subModule = step.getParentNode();
		// Walks up to the nearest Module ancestor, giving null when none exists.
		while ((subModule!=null) && !(subModule instanceof Module))
			subModule = subModule.getParentNode();
		return (Module)subModule;
	}
	
}
