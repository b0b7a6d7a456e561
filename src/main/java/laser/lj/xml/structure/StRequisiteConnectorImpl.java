package laser.lj.xml.structure;

import laser.lj.ast.structure.mutable.RequisiteConnector;

import org.w3c.dom.Element;

/**
 * Wraps a DOM element as a requisite connector.
 */
public class StRequisiteConnectorImpl extends StConnectorImpl implements RequisiteConnector {

	public StRequisiteConnectorImpl(Element element) {
		super(element);
	}

	public StRequisiteConnectorImpl() {
		super("requisite-connector");
	}

	protected StRequisiteConnectorImpl(String kind) {
		super(kind);
	}

	/**
	 * Marks this connector as a "pre" or "post" requisite.
	 */
	void setRequisiteKind(String preOrPost) {
		getConnectorKind().setAttribute("pre-or-post", preOrPost);
	}

}
