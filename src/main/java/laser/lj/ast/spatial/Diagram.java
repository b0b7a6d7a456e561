/*
 * Named diagram holding locatable items, whose parent node and enclosing module are both a spatial
 * Module.
 */
package laser.lj.ast.spatial;

import java.util.Set;

public interface Diagram extends SpatialNode {

	public Set<Locatable> getLocatables();
	public String getDiagramName();
	public Module getEnclosingModule();
	
	@Override
	public Module getParentNode();

}
