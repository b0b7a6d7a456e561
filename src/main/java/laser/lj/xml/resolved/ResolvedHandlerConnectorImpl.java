/*
 * Resolved handler connector: the exception template and the continuation action come straight
 * from the structural node. The optional parameter name is resolved among the declarations of the
 * connector's target step, and the source, target and bindings are inherited.
 */
package laser.lj.xml.resolved;

import java.util.List;
import java.util.Set;

import laser.lj.ast.resolved.HandlerConnector;
import laser.lj.ast.resolved.InterfaceDeclaration;
import laser.lj.ast.resolved.ResolutionException;
import laser.lj.ast.structure.Module;
import laser.lj.template.AggregateInstanceDescriptor;
import laser.lj.xml.structure.StHandlerConnectorImpl;

public class ResolvedHandlerConnectorImpl extends ResolvedConnectorImpl
        implements HandlerConnector {

    private StHandlerConnectorImpl structure;

    public ResolvedHandlerConnectorImpl(StHandlerConnectorImpl wrap,
                                        List<Module> path) {
        super(wrap, path);
        this.structure = wrap;
    }

    public AggregateInstanceDescriptor getException() {
        return this.structure.getException();
    }

    public InterfaceDeclaration getParameterDeclaration()
            throws ResolutionException {

        // With no parameter name the result is null, not an exception.
        if (this.structure.getParameterName() != null) {
            // Unlike a cardinality, which reaches the target through its parent connector, this
            // connector resolves against its own target step.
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

    public laser.lj.ast.structure.HandlerConnector.ContinuationAction getContinuationAction() {
        return this.structure.getContinuationAction();
    }
}
