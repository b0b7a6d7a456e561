/*
 * Mutable spatial module that adds and removes diagrams; adding may raise MultipleParentException,
 * while removing declares no failure.
 */
package laser.lj.ast.spatial.mutable;

import laser.lj.ast.spatial.Diagram;
import laser.lj.ast.structure.mutable.MultipleParentException;

public interface Module extends laser.lj.ast.spatial.Module, MutableSpatialNode {

	public void addDiagram(Diagram diagram) throws MultipleParentException;
	public void removeDiagram(Diagram diagram);

}
