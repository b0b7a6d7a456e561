/*
 * Binding whose value is a constant template read from the structural node; child-side resolution
 * and field accessors are inherited from ResolvedBindingImpl.
 */
package laser.lj.xml.resolved;

import java.util.List;

import laser.lj.ast.resolved.ConstantBinding;
import laser.lj.ast.structure.Module;
import laser.lj.template.AggregateInstanceDescriptor;
import laser.lj.xml.structure.StConstantBindingImpl;

public class ResolvedConstantBindingImpl extends ResolvedBindingImpl
        implements ConstantBinding {

    /**
     * Typed reference to the same object the superclass stores, needed for getTemplate.
     */
    private StConstantBindingImpl structure;

    public ResolvedConstantBindingImpl(StConstantBindingImpl wrap,
                                       List<Module> path) {
        super(wrap, path);
        this.structure = wrap;
    }

    public AggregateInstanceDescriptor getTemplate() {
        return this.structure.getTemplate();
    }
}
