/*
 * Adds a cardinality to the inherited connector behaviour. The cardinality is stored as the first
 * child of the connector's kind element and read back through a new wrapper, or as null when the
 * kind element has no child.
 */
package laser.lj.xml.structure;

import laser.lj.ast.structure.Cardinality;
import laser.lj.ast.structure.ChangeEvent;
import laser.lj.ast.structure.mutable.MultipleParentException;
import laser.lj.ast.structure.mutable.SubstepConnector;

import org.w3c.dom.Element;

/**
 * Wraps a DOM element as a substep connector.
 * 
 */
public class StSubstepConnectorImpl extends StConnectorImpl implements
		SubstepConnector {

	public StSubstepConnectorImpl(Element element) {
		super(element);
	}

	public StSubstepConnectorImpl() {
		super("substep-connector");
	}

	public Cardinality getCardinality() {
		if (getConnectorKind().getFirstChild() != null) {
			return new StCardinalityImpl((Element)getConnectorKind().getFirstChild());
		}
		return null;
	}

	public void setCardinality(Cardinality cardinality)
			throws MultipleParentException {
		// An attached cardinality is rejected before the old one is removed, so a failure leaves
		// the connector unchanged. On success the new cardinality replaces the old one as the kind
		// element's only child.
		if (((StCardinalityImpl)cardinality).getNode().getParentNode() != null) {
			throw new MultipleParentException();
		}
		if (getConnectorKind().getFirstChild() != null) { 
			getConnectorKind().removeChild(getConnectorKind().getFirstChild());
		}
		getConnectorKind().appendChild(((StCardinalityImpl)cardinality).getNode());
		notifier.fireChangeEvent(new ChangeEvent(this, "cardinality"));
	}

}
