/*
 * A location tied to one structure node and distinguished by a tag string.
 */
package laser.lj.ast.spatial;

import laser.lj.ast.structure.StructureNode;

public interface TaggedLocation extends Locatable, SpatialNode {

	public String getTag();
	
	public StructureNode getTaggedNode();

}
