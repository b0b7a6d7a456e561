/*
 * Extends the connector with handler details held on its "handler-connector" kind element. These
 * are an optional exception template as its first child, an optional "parameter-name" attribute,
 * and a "continuation-action" attribute holding the enum's toString form. Empty or missing values
 * read back as null.
 */
package laser.lj.xml.structure;

import laser.lj.ast.structure.ChangeEvent;
import laser.lj.ast.structure.mutable.HandlerConnector;
import laser.lj.template.AggregateInstanceDescriptor;
import laser.lj.xml.support.ObjectTemplateFactory;

import org.w3c.dom.Element;

public class StHandlerConnectorImpl extends StConnectorImpl
				implements HandlerConnector{


	public StHandlerConnectorImpl(Element element) {
		super(element);
	}

	public StHandlerConnectorImpl(){
		super("handler-connector");
		Element e = this.getConnectorKind();
		e.setAttribute("continuation-action", "");
	}
	
	public AggregateInstanceDescriptor getException(){
		// The exception template is the first child of the kind element, not of the connector
		// element itself.
		if (getConnectorKind().hasChildNodes())
		{
			return (AggregateInstanceDescriptor)new ObjectTemplateFactory().createObjectFromTemplate((Element)getConnectorKind().getFirstChild());
		}
		else 
			return null;
	}
	
	public String getParameterName(){
		String parameterName = getConnectorKind().getAttribute("parameter-name");
		if (parameterName.equals(""))
			return null;
		else
			return parameterName;
	}
	
	public laser.lj.ast.structure.HandlerConnector.ContinuationAction getContinuationAction(){
		String action = getConnectorKind().getAttribute("continuation-action");
		if (action.equals(""))
			return null;
		else 
			return HandlerConnector.ContinuationAction.valueOf(action);
	}

	public void setException(AggregateInstanceDescriptor exception) {
		// The old template is removed before appending, so at most one exception child exists.
		if (getConnectorKind().hasChildNodes())
			getConnectorKind().removeChild(getConnectorKind().getFirstChild());
		if (exception != null)
			getConnectorKind().appendChild(new ObjectTemplateFactory().createObjectTemplate(exception));
		notifier.fireChangeEvent(new ChangeEvent(this, "exception"));

	}

	public void setParameterName(String parameterName) {
		// Null or empty removes the attribute instead of storing "", and getParameterName reads
		// both cases as null because DOM getAttribute returns "" for a missing attribute.
		if (parameterName == null || parameterName.equals(""))
			getConnectorKind().removeAttribute("parameter-name");
		else 
			getConnectorKind().setAttribute("parameter-name", parameterName);
		notifier.fireChangeEvent(new ChangeEvent(this, "parameterName"));
	}

	public void setContinuationAction(laser.lj.ast.structure.HandlerConnector.ContinuationAction continuationAction) {

		String action = "";
		if (continuationAction != null)
			action = continuationAction.toString();
		getConnectorKind().setAttribute("continuation-action", action);
		notifier.fireChangeEvent(new ChangeEvent(this, "continuationAction"));
		
	}
	
}
