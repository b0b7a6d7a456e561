/*
 * Something placed at a point within one enclosing diagram.
 */
package laser.lj.ast.spatial;

public interface Locatable {

	public Point getLocation();
	
	public Diagram getEnclosingDiagram();

}
