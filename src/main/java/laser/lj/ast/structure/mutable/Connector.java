/*
 * Editable connector whose target can be set and whose bindings can be added or removed; setting
 * the target or adding a binding may raise MultipleParentException, and adding may also reject an
 * argument.
 */
package laser.lj.ast.structure.mutable;

import laser.lj.ast.structure.Binding;
import laser.lj.ast.structure.Step;

public interface Connector extends laser.lj.ast.structure.Connector, MutableStructureNode {

	public void setTarget(Step step) throws MultipleParentException;
	public void addBinding(Binding binding) throws IllegalArgumentException, MultipleParentException;
	public void removeBinding(Binding binding);

}
