/*
 * Resolved form of a requisite connector that adds no behavior of its own, handing the structure
 * connector and module path to the general resolved connector.
 */
package laser.lj.xml.resolved;

import java.util.List;

import laser.lj.ast.resolved.RequisiteConnector;
import laser.lj.ast.structure.Module;
import laser.lj.xml.structure.StRequisiteConnectorImpl;

public class ResolvedRequisiteConnectorImpl extends ResolvedConnectorImpl
		implements RequisiteConnector {

	public ResolvedRequisiteConnectorImpl(StRequisiteConnectorImpl wrap, List<Module> path) {
		super(wrap, path);
	}
}
