/*
 * Presents a step-reference DOM element as a StepReference whose only state is the target
 * attribute, which names another step. An empty target means unset and reads back as null, and the
 * no-argument constructor leaves it that way. getParentNode maps the DOM parent to a connector or
 * module wrapper and throws for anything else; getEnclosingConnector narrows that to connectors.
 * Setting the target writes the attribute and then fires a change event.
 */
package laser.lj.xml.structure;

import laser.lj.ast.ASTNode;
import laser.lj.ast.structure.ChangeEvent;
import laser.lj.ast.structure.Connector;
import laser.lj.ast.structure.mutable.StepReference;

import org.w3c.dom.Element;

public class StStepReferenceImpl extends StructureNodeImpl implements StepReference {
	public StStepReferenceImpl(Element element) {
		super(element);
	}

	public StStepReferenceImpl() {
		super("step-reference");
		getNode().setAttribute("target", "");
	}

	public String getTargetStepName() {
		if (getNode().getAttribute("target").equals("")) {
			return null;
		}
		return getNode().getAttribute("target");
	}

	/**
	 * Returns null when the reference is detached or sits directly under a module.
	 */
	public Connector getEnclosingConnector() {
		ASTNode node = getParentNode();
		if (node instanceof Connector) {
			return (Connector)node;
		}
		return null;
	}

	public ASTNode getParentNode() {
		if (getNode().getParentNode() == null) {
			return null;
		}
		Element parent = (Element)getNode().getParentNode();
		if (parent.getNodeName().equals("connector")) {
			String kind = parent.getFirstChild().getNodeName();
			if (kind.equals("requisite-connector")) {
				return new StRequisiteConnectorImpl(parent);
			} else if (kind.equals("substep-connector")) {
				return new StSubstepConnectorImpl(parent);
			} else if (kind.equals("reaction-connector")) {
				return new StReactionConnectorImpl(parent);
			} else if (kind.equals("handler-connector")) {
				return new StHandlerConnectorImpl(parent);
			} else {
				throw new RuntimeException("Unexpected connector kind: "+kind);
			}
		}
		if (parent.getNodeName().equals("module")) {
			return new StModuleImpl(parent);
		}
		throw new RuntimeException("Unexpected parent of reference!");
	}

	public void setTargetStepName(String name) {
		getNode().setAttribute("target", name);
		notifier.fireChangeEvent(new ChangeEvent(this, "targetStepName"));
	}

	@Override
	public String toString() {
		return "Reference to "+getTargetStepName()+"(" + super.toString() + ")";
	}
	
	

}
