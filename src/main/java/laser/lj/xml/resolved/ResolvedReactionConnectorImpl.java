/*
 * Resolved reaction connector: the message template comes straight from the structural node. The
 * optional parameter name is resolved by name among the declarations of the connector's target
 * step; everything else is inherited from ResolvedConnectorImpl.
 */
package laser.lj.xml.resolved;

import java.util.List;
import java.util.Set;

import laser.lj.ast.resolved.InterfaceDeclaration;
import laser.lj.ast.resolved.ReactionConnector;
import laser.lj.ast.resolved.ResolutionException;
import laser.lj.ast.structure.Module;
import laser.lj.template.AggregateInstanceDescriptor;
import laser.lj.xml.structure.StReactionConnectorImpl;

public class ResolvedReactionConnectorImpl extends ResolvedConnectorImpl
        implements ReactionConnector {

    private StReactionConnectorImpl structure;

    public ResolvedReactionConnectorImpl(StReactionConnectorImpl wrap,
                                         List<Module> path) {
        super(wrap, path);
        this.structure = wrap;
    }

    public AggregateInstanceDescriptor getMessage() {
        return this.structure.getMessage();
    }

    public InterfaceDeclaration getParameterDeclaration()
            throws ResolutionException {

        // With no parameter name the result is null, not an exception.
        if (this.structure.getParameterName() != null) {
            // Resolution uses this connector's own target step, as in the handler connector.
            Set<InterfaceDeclaration> set = this.getTarget()
                    .getDeclarations();

            return new Resolver<InterfaceDeclaration>(set) {
                @Override
                String getLabel(InterfaceDeclaration decl) {
                    return decl.getName();
                }
            }.resolve(this.structure.getParameterName());

        }

        return null;
    }
}
