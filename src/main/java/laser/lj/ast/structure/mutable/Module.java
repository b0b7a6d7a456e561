/*
 * Editable module: add or remove fragment roots, and export, unexport, import or unimport names.
 * Adding a fragment may raise MultipleParentException. Adding, exporting and importing may reject
 * an argument, while removing, unexporting and unimporting declare no failure.
 */
package laser.lj.ast.structure.mutable;

import laser.lj.ast.structure.Step;

public interface Module extends laser.lj.ast.structure.Module, MutableStructureNode {

	public void addProcessFragment(Step root) throws IllegalArgumentException, MultipleParentException;
	public void removeProcessFragment(Step root);
	public void exportProcessFragment(String name) throws IllegalArgumentException;
	public void unexportProcessFragment(String name);
	public void importStepName(String name) throws IllegalArgumentException;
	public void unimportStepName(String name);

}
