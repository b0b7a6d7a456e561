/*
 * Scope binding that adds a parent-side name to the inherited child-side one. The parent-side name
 * is parsed the same way, and its base name is resolved among the declarations of the step that
 * contains the binding's connector, not its target.
 */
package laser.lj.xml.resolved;

import java.util.List;

import laser.lj.ast.resolved.InterfaceDeclaration;
import laser.lj.ast.resolved.ResolutionException;
import laser.lj.ast.resolved.ScopeBinding;
import laser.lj.ast.resolved.UnparsableDeclarationException;
import laser.lj.ast.structure.Module;
import laser.lj.xml.structure.StScopeBindingImpl;

public class ResolvedScopeBindingImpl extends ResolvedBindingImpl
        implements ScopeBinding {

    private StScopeBindingImpl structure;

    public ResolvedScopeBindingImpl(StScopeBindingImpl wrap,
                                    List<Module> path) {
        super(wrap, path);
        this.structure = wrap;
    }

    public laser.lj.ast.structure.ScopeBinding.Mode getMode() {
        return this.structure.getMode();
    }

    public InterfaceDeclaration getDeclarationInParent()
            throws ResolutionException {
        // Only the base name is resolved; accessors come from
        // getFieldAccessorsForDeclarationInParent.
        final String[] parts = parseDeclaration(structure.getNameInParent());

        // The binding's parent is a connector, and that connector's parent is the enclosing step,
        // which is the parent side.
        return this.findDeclaration(parts[0], this.getParentNode()
                .getParentNode().getDeclarations());
    }

    public String[] getFieldAccessorsForDeclarationInParent()
            throws UnparsableDeclarationException {
        String[] parts = parseDeclaration(structure.getNameInParent());

        // Example: "x.list[]" parses to ["x","list","[]"], which gives ["list","[]"]; a bare name
        // gives an empty array.
        String[] result = new String[parts.length - 1];
        System.arraycopy(parts, 1, result, 0, result.length);
        return result;
    }
}
