/*
 * Placed step node whose enclosing diagram and parent node are both narrowed to Diagram.
 */
package laser.lj.ast.spatial;

public interface Step extends Locatable, SpatialNode {

	@Override
	public Diagram getEnclosingDiagram();
	@Override
	public Diagram getParentNode();
	
}
