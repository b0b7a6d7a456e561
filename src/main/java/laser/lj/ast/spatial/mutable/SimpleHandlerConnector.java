/*
 * Handler connector view that can be moved on a diagram; it adds no methods.
 */
package laser.lj.ast.spatial.mutable;

public interface SimpleHandlerConnector extends laser.lj.ast.spatial.SimpleHandlerConnector, MutableLocatable, MutableSpatialNode {

}
