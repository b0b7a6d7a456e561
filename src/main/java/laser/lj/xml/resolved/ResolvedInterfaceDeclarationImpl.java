/*
 * Resolved wrapper around an interface declaration. The kind, name and template pass straight
 * through. The parent step is obtained by rewrapping the structural parent with the stored module
 * path.
 */
package laser.lj.xml.resolved;

import java.util.List;

import laser.lj.ast.NoSuchAdapterForNodeException;
import laser.lj.ast.resolved.InterfaceDeclaration;
import laser.lj.ast.resolved.ResolutionException;
import laser.lj.ast.resolved.StepDeclaration;
import laser.lj.ast.structure.Module;
import laser.lj.template.AggregateInstanceDescriptor;
import laser.lj.xml.ASTNodeImpl;
import laser.lj.xml.AdapterFactoryImpl;
import laser.lj.xml.structure.StInterfaceDeclarationImpl;

public class ResolvedInterfaceDeclarationImpl extends ASTNodeImpl
        implements InterfaceDeclaration {

    private StInterfaceDeclarationImpl structure;
    /**
     * Kept only so that the parent step can be rewrapped with the same path.
     */
    private List<Module> path;

    public ResolvedInterfaceDeclarationImpl(StInterfaceDeclarationImpl wrap,
                                            List<Module> path) {
        super(wrap.getNode());
        this.structure = wrap;
        this.path = path;
    }

    public laser.lj.ast.structure.InterfaceDeclaration.DeclarationKind getDeclarationKind() {
        return this.structure.getDeclarationKind();
    }

    public String getName() {
        return this.structure.getName();
    }

    public AggregateInstanceDescriptor getTemplate() {
        return this.structure.getTemplate();
    }

    @Override
    public StepDeclaration getParentNode() {
        try {
            // The cast expects an interface declaration's structural parent to be a step
            // declaration; checked exceptions are rethrown unchecked.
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
