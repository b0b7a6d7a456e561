/*
 * Simple requisite connector whose exception template and predicate expression are read straight
 * from the structural node; all other behaviour is inherited from ResolvedRequisiteConnectorImpl.
 */
package laser.lj.xml.resolved;

import java.util.List;

import laser.lj.ast.resolved.SimpleRequisiteConnector;
import laser.lj.ast.structure.Module;
import laser.lj.template.AggregateInstanceDescriptor;
import laser.lj.xml.structure.StSimpleRequisiteConnectorImpl;

public class ResolvedSimpleRequisiteConnectorImpl extends
        ResolvedRequisiteConnectorImpl implements SimpleRequisiteConnector {

    /**
     * Typed reference to the wrapped node, needed for the two accessors declared here.
     */
    private StSimpleRequisiteConnectorImpl structure;

    public ResolvedSimpleRequisiteConnectorImpl(
                                                StSimpleRequisiteConnectorImpl wrap,
                                                List<Module> path) {
        super(wrap, path);
        this.structure = wrap;
    }

    public AggregateInstanceDescriptor getExceptionTemplate() {
        return structure.getExceptionTemplate();
    }

    public String getPredicateExpression() {
        return structure.getPredicateExpression();
    }
}
