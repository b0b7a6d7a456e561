/*
 * Stores a reaction connector's settings inside its connector-kind element: a parameter-name
 * attribute, where an empty string stands for no parameter, and an optional message template kept
 * as that element's first child. Each setter rewrites the element and then fires a ChangeEvent
 * naming the property.
 */
package laser.lj.xml.structure;

import laser.lj.ast.structure.ChangeEvent;
import laser.lj.ast.structure.mutable.ReactionConnector;
import laser.lj.template.AggregateInstanceDescriptor;
import laser.lj.xml.support.ObjectTemplateFactory;

import org.w3c.dom.Element;

public class StReactionConnectorImpl extends StConnectorImpl implements ReactionConnector {

	public StReactionConnectorImpl(Element node) {
		super(node);
	}

	/**
	 * Creates a new Reaction Connector with the necessary XML elements.
	 */
	public StReactionConnectorImpl() {
		super("reaction-connector");

		// Starting with an empty attribute makes getParameterName report null until a name is set.
		getConnectorKind().setAttribute("parameter-name", "");
	}

	@Override
	public AggregateInstanceDescriptor getMessage() {
		if (this.getConnectorKind().hasChildNodes()) {
			// ObjectTemplateFactory turns the first child back into a descriptor; setMessage keeps
			// the template in that position.
			return (AggregateInstanceDescriptor) new ObjectTemplateFactory().createObjectFromTemplate((Element) this.getConnectorKind().getFirstChild());
		} else
			return null;
	}

	@Override
	public String getParameterName() {
		String name = this.getConnectorKind().getAttribute("parameter-name");
		// Setting "" therefore reads back as null, the same as never setting a name.
		if (name.equals(""))
			return null;
		else
			return name;

	}

	@Override
	public void setMessage(AggregateInstanceDescriptor message) {
		// Dropping the old first child before appending keeps at most one template, so getMessage
		// sees the new one; a null message just clears it.
		if (this.getConnectorKind().hasChildNodes()) {
			this.getConnectorKind().removeChild(this.getConnectorKind().getFirstChild());
		}
		if (message != null) {
			this.getConnectorKind().appendChild(new ObjectTemplateFactory().createObjectTemplate(message));
		}
		this.notifier.fireChangeEvent(new ChangeEvent(this, "message"));
	}

	@Override
	public void setParameterName(String name) {
		this.getConnectorKind().setAttribute("parameter-name", name);
		this.notifier.fireChangeEvent(new ChangeEvent(this, "parameterName"));
	}
}
