/*
 * Keeps a binding's constant value as an object template. The "constant-binding" kind element
 * holds at most one child, which ObjectTemplateFactory converts to and from an
 * AggregateInstanceDescriptor.
 */
package laser.lj.xml.structure;

import laser.lj.ast.structure.ChangeEvent;
import laser.lj.ast.structure.mutable.ConstantBinding;
import laser.lj.template.AggregateInstanceDescriptor;
import laser.lj.xml.support.ObjectTemplateFactory;

import org.w3c.dom.Element;

public class StConstantBindingImpl extends StBindingImpl
implements ConstantBinding{

	public StConstantBindingImpl(Element element){
		super(element);
	}

	public StConstantBindingImpl(){
		super("constant-binding");
	}

	public void setTemplate(AggregateInstanceDescriptor aggregateInstanceDescriptor) {
		// The old template is removed first so that a single child remains. A null argument leaves
		// the element empty, and getTemplate then returns null.
		if (this.getBindingKind().hasChildNodes())
			this.getBindingKind().removeChild(this.getBindingKind().getFirstChild());
		if (aggregateInstanceDescriptor != null)
			this.getBindingKind().appendChild(new ObjectTemplateFactory().createObjectTemplate(aggregateInstanceDescriptor));
		notifier.fireChangeEvent(new ChangeEvent(this, "template"));

	}

	public AggregateInstanceDescriptor getTemplate(){
		if (this.getBindingKind().hasChildNodes()){
			return (AggregateInstanceDescriptor)new ObjectTemplateFactory().createObjectFromTemplate((Element)this.getBindingKind().getFirstChild());
		}
		else
			return null;
	}
}
