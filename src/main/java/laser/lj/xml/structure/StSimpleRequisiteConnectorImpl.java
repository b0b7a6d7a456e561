/*
 * Lays out a simple requisite's connector-kind element as an optional predicate-expression first
 * child and an optional external-object exception template last child. Each getter and setter
 * checks the tag at its own end before reading or replacing it, so the two parts can be set in any
 * order. Setters fire a ChangeEvent, and a simple requisite has no target: setTarget throws and
 * getTarget returns null.
 */
package laser.lj.xml.structure;

import laser.lj.ast.structure.ChangeEvent;
import laser.lj.ast.structure.Step;
import laser.lj.ast.structure.mutable.MultipleParentException;
import laser.lj.ast.structure.mutable.SimpleRequisiteConnector;
import laser.lj.template.AggregateInstanceDescriptor;
import laser.lj.xml.support.ObjectTemplateFactory;

import org.w3c.dom.Element;

public class StSimpleRequisiteConnectorImpl extends StRequisiteConnectorImpl implements SimpleRequisiteConnector {

	public StSimpleRequisiteConnectorImpl(Element element) {
		super(element);
	}

	public StSimpleRequisiteConnectorImpl() {
		super("simple-requisite-connector");
	}

	@Override
	public void setExceptionTemplate(AggregateInstanceDescriptor template) {
		// Only a trailing external-object is replaced; appending the new template at the end keeps
		// it last, where getExceptionTemplate looks.
		Element last = (Element) getConnectorKind().getLastChild();
		if (last != null && last.getTagName().equals("external-object"))
			getConnectorKind().removeChild(last);
		if (template != null) {
			getConnectorKind().appendChild(new ObjectTemplateFactory().createObjectTemplate(template));
		}
		notifier.fireChangeEvent(new ChangeEvent(this, "exception"));
	}

	@Override
	public void setPredicateExpression(String expr) {
		Element first = (Element) getConnectorKind().getFirstChild();
		if (first != null && first.getTagName().equals("predicate-expression"))
			getConnectorKind().removeChild(first);
		if (expr != null) {
			Element predicate = document.createElement("predicate-expression");
			predicate.setAttribute("expression", expr);
			// Inserting before the last child keeps the exception template last. Example: with
			// children predicate then external-object, the old predicate is removed and the new
			// one lands before external-object; with no children, getLastChild is null and
			// insertBefore appends.
			getConnectorKind().insertBefore(predicate, getConnectorKind().getLastChild());
		}
		notifier.fireChangeEvent(new ChangeEvent(this, "expression"));
	}

	@Override
	public void setTarget(Step step) throws MultipleParentException {
		throw new UnsupportedOperationException("Simple requisites cannot have a target!");
	}

	@Override
	public Step getTarget() {
		return null;
	}

	@Override
	public AggregateInstanceDescriptor getExceptionTemplate() {
		Element last = (Element) getConnectorKind().getLastChild();
		// A last child with any other tag yields null rather than a descriptor.
		if (last != null && last.getTagName().equals("external-object"))
			return (AggregateInstanceDescriptor) new ObjectTemplateFactory().createObjectFromTemplate((Element) getConnectorKind().getLastChild());
		else
			return null;
	}

	@Override
	public String getPredicateExpression() {
		Element first = (Element) getConnectorKind().getFirstChild();
		// Returns only the expression attribute; a missing attribute would come back as "".
		if (first != null && first.getTagName().equals("predicate-expression"))
			return ((Element) getConnectorKind().getFirstChild()).getAttribute("expression");
		else
			return null;
	}
}
