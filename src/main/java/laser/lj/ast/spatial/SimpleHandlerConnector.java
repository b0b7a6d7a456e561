/*
 * Placed diagram node that wraps a structural HandlerConnector, with its enclosing diagram and its
 * parent both narrowed to Diagram.
 */
package laser.lj.ast.spatial;

import laser.lj.ast.structure.HandlerConnector;

public interface SimpleHandlerConnector extends Locatable, SpatialNode {

	public HandlerConnector getHandlerConnector();
	
	@Override
	public Diagram getEnclosingDiagram();
	@Override
	public Diagram getParentNode();
	
}
