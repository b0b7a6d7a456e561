/*
 * Marker interface placing a node in the spatial view of the AST.
 */
package laser.lj.ast.spatial;

import laser.lj.ast.ASTNode;

public interface SpatialNode extends ASTNode {

}
