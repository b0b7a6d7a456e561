/*
 * Marker for spatial nodes whose mutable subtypes allow edits.
 */
package laser.lj.ast.spatial.mutable;

import laser.lj.ast.spatial.SpatialNode;

public interface MutableSpatialNode extends SpatialNode {

}
