/*
 * Resolved view of a structural binding that shares its DOM node and carries the module path used
 * to rewrap related nodes. getDeclarationInChild parses the binding's child-side name, keeps only
 * the base name and resolves it among the declarations of the enclosing connector's target step.
 * The remaining parsed parts are returned as field accessors. Subclasses reuse parseDeclaration
 * and findDeclaration for the parent side and for channels.
 */
package laser.lj.xml.resolved;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import laser.lj.ast.NoSuchAdapterForNodeException;
import laser.lj.ast.resolved.Binding;
import laser.lj.ast.resolved.Connector;
import laser.lj.ast.resolved.InterfaceDeclaration;
import laser.lj.ast.resolved.ResolutionException;
import laser.lj.ast.resolved.UnparsableDeclarationException;
import laser.lj.ast.structure.Module;
import laser.lj.xml.ASTNodeImpl;
import laser.lj.xml.AdapterFactoryImpl;
import laser.lj.xml.structure.StBindingImpl;

public class ResolvedBindingImpl extends ASTNodeImpl implements Binding {

    /**
     * Kept as a StBindingImpl; subclasses hold their own typed reference to the same object.
     */
    private StBindingImpl structure;

    // A list of modules in the containment hierarchy of which the caller of
    // this method is a part.
    protected List<Module> path;

    protected ResolvedBindingImpl(StBindingImpl wrap, List<Module> path) {
        super(wrap.getNode());
        structure = wrap;
        // The path is passed unchanged to every resolved node this object creates through
        // AdapterFactoryImpl.
        this.path = path;
    }

    public InterfaceDeclaration getDeclarationInChild()
            throws ResolutionException {

        // Only parts[0], the base name, takes part in resolution; the accessors are read
        // separately through getFieldAccessorsForDeclarationInChild.
        final String[] parts = parseDeclaration(structure.getNameInChild());

        // The child side is the target step of the connector that holds this binding.
        return this.findDeclaration(parts[0], this.getParentNode()
                .getTarget().getDeclarations());
    }

    @Override
    public Connector getParentNode() {

        try {
            // The structural parent is rewrapped with the same path, and the cast expects a
            // binding's parent to be a connector; checked exceptions are rethrown unchecked.
            return (Connector) new AdapterFactoryImpl()
                    .wrapAsResolvedNode(structure.getParentNode(),
                            this.path);

        } catch (NoSuchAdapterForNodeException e) {
            throw new RuntimeException(e); // cannot happen
        } catch (ResolutionException e) {
            throw new RuntimeException(e); // cannot happen
        }
    }

    protected InterfaceDeclaration findDeclaration(String name,
                                                   final Set<InterfaceDeclaration> set)
            throws ResolutionException {
        // Resolver matches items by the label given here, the declaration name;
        // getChannelDeclaration catches UnresolvedReferenceException thrown from this call.
        return new Resolver<InterfaceDeclaration>(set) {
            @Override
            String getLabel(InterfaceDeclaration item) {
                return item.getName();
            }

        }.resolve(name);
    }

    public String[] getFieldAccessorsForDeclarationInChild()
            throws UnparsableDeclarationException {
        String[] parts = parseDeclaration(structure.getNameInChild());

        // Drops the base name: "order.items[]" parses to ["order","items","[]"], so the result is
        // ["items","[]"]; a bare name gives an empty array.
        String[] result = new String[parts.length - 1];
        System.arraycopy(parts, 1, result, 0, result.length);
        return result;
    }

    /**
     * 
     * @param decl
     *            The value of the DeclarationInXX attribute
     * @return A string array of accessors, with [0] the base name, and [>0]
     *         being subsequent accessors (field names or [])
     * @throws UnparsableDeclarationException
     */
    protected static String[] parseDeclaration(String decl)
            throws UnparsableDeclarationException {

        // Example: "order.items[].price" splits into "order","items[]","price" and becomes
        // ["order","items","[]","price"]. An empty string yields one empty base name.
        String[] parts = decl.split("\\.");
        List<String> results = new ArrayList<String>();

        for (String part : parts) {
            // Only a trailing "[]" on a segment is split off as its own accessor.
            if (part.endsWith("[]")) {
                results.add(part.substring(0, part.length() - 2));
                results.add("[]");
            } else {
                results.add(part);
            }
        }

        return results.toArray(new String[0]);
    }
}
