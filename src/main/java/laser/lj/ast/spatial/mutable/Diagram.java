/*
 * Mutable diagram that can be renamed and can add or remove locatables; adding may be refused with
 * IllegalArgumentException or MultipleParentException.
 */
package laser.lj.ast.spatial.mutable;

import laser.lj.ast.spatial.Locatable;
import laser.lj.ast.structure.mutable.MultipleParentException;

public interface Diagram extends laser.lj.ast.spatial.Diagram, MutableSpatialNode {

	public void setDiagramName(String name);
	public void addLocatable(Locatable obj) throws IllegalArgumentException, MultipleParentException;
	public void removeLocatable(Locatable obj);

}
