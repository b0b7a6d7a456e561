/*
 * Spatial view of a module as a set of diagrams.
 */
package laser.lj.ast.spatial;

import java.util.Set;

public interface Module extends SpatialNode {

	public Set<Diagram> getDiagrams();

}
