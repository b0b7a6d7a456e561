/*
 * Resolved wrapper around a structural connector. Its source is the step that contains it. Its
 * target is the structural target rewrapped with the same module path, or null when the connector
 * has none. Its bindings are wrapped into resolved bindings through CollectionWrapper.
 */
package laser.lj.xml.resolved;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import laser.lj.ast.NoSuchAdapterForNodeException;
import laser.lj.ast.resolved.Binding;
import laser.lj.ast.resolved.Connector;
import laser.lj.ast.resolved.ResolutionException;
import laser.lj.ast.resolved.StepDeclaration;
import laser.lj.ast.structure.Module;
import laser.lj.xml.ASTNodeImpl;
import laser.lj.xml.AdapterFactoryImpl;
import laser.lj.xml.structure.StConnectorImpl;

public class ResolvedConnectorImpl extends ASTNodeImpl implements Connector {

    private StConnectorImpl structure;

    private List<Module> path;

    protected ResolvedConnectorImpl(StConnectorImpl wrap, List<Module> path) {
        super(wrap.getNode());
        this.structure = wrap;
        this.path = path;
    }

    public StepDeclaration getSource() {
        // The source and the parent node are the same step.
        return this.getParentNode();
    }

    public StepDeclaration getTarget() throws ResolutionException {

        try {

            // target can be null
            if (this.structure.getTarget() == null) {
                return null;
            }

            // A ResolutionException from wrapping reaches the caller here, unlike in
            // getParentNode, where it is rethrown unchecked.
            return (StepDeclaration) new AdapterFactoryImpl()
                    .wrapAsResolvedNode(this.structure.getTarget(),
                            this.path);
        } catch (NoSuchAdapterForNodeException e) {
            throw new RuntimeException(e); // cannot happen
        }
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public Set<Binding> getBindings() {
        // Builds a new HashSet on each call, so iteration order is not kept; the raw cast exposes
        // the wrapped elements as Set<Binding>.
        return (Set) new CollectionWrapper<>()
                .wrap(this.structure.getBindings(),
                        new HashSet<>(), this.path);
    }

    @Override
    public StepDeclaration getParentNode() {
        try {
            // The cast expects a connector's structural parent to be a step declaration.
            return (StepDeclaration) new AdapterFactoryImpl()
                    .wrapAsResolvedNode(this.structure.getParentNode(),
                            this.path);
        } catch (NoSuchAdapterForNodeException e) {
            throw new RuntimeException(e); // cannot happen
        } catch (ResolutionException e) {
            throw new RuntimeException(e); // cannot happen
        }
    }
}
