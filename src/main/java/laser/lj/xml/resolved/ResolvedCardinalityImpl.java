/*
 * Resolved wrapper around a structural cardinality. The bounds and the predicate expression pass
 * straight through. An optional parameter name is resolved among the declarations of the target
 * step of the enclosing substep connector, which is obtained by rewrapping the structural parent
 * with the same module path.
 */
package laser.lj.xml.resolved;

import java.util.List;
import java.util.Set;

import laser.lj.ast.NoSuchAdapterForNodeException;
import laser.lj.ast.resolved.Cardinality;
import laser.lj.ast.resolved.InterfaceDeclaration;
import laser.lj.ast.resolved.ResolutionException;
import laser.lj.ast.resolved.SubstepConnector;
import laser.lj.ast.structure.Module;
import laser.lj.xml.ASTNodeImpl;
import laser.lj.xml.AdapterFactoryImpl;
import laser.lj.xml.structure.StCardinalityImpl;

public class ResolvedCardinalityImpl extends ASTNodeImpl implements
        Cardinality {

    private StCardinalityImpl structure;

    // A list of modules in the containment hierarchy of which the caller of
    // this method is a part.
    List<Module> path;

    public ResolvedCardinalityImpl(StCardinalityImpl wrap, List<Module> path) {
        super(wrap.getNode());
        this.structure = wrap;
        this.path = path;
    }

    public int getLowerBound() {
        return this.structure.getLowerBound();
    }

    public int getUpperBound() {
        return this.structure.getUpperBound();
    }

    public InterfaceDeclaration getParameterDeclaration()
            throws ResolutionException {
        // With no parameter name the result is null, not an exception.
        if (this.structure.getParameterName() != null) {
            // Resolution uses the target step of the parent substep connector, the same side as a
            // binding's child-side name.
            Set<InterfaceDeclaration> set = this.getParentNode()
                    .getTarget().getDeclarations();
            return new Resolver<InterfaceDeclaration>(set) {
                @Override
                String getLabel(InterfaceDeclaration decl) {
                    return decl.getName();
                }

            }.resolve(this.structure.getParameterName());
        }

        return null;
    }

    @Override
    public SubstepConnector getParentNode() {
        try {
            // The cast expects a cardinality's structural parent to wrap as a SubstepConnector;
            // checked exceptions are rethrown unchecked.
            return (SubstepConnector) new AdapterFactoryImpl()
                    .wrapAsResolvedNode(this.structure.getParentNode(),
                            this.path);
        } catch (NoSuchAdapterForNodeException e) {
            throw new RuntimeException(e); // cannot happen
        } catch (ResolutionException e) {
            throw new RuntimeException(e); // cannot happen
        }
    }

    public String getPredicateExpression() {
        return this.structure.getPredicateExpression();
    }
}
