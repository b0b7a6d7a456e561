/*
 * Diagram note that carries text, placed in and owned by a Diagram; TEXT names the text property.
 */
package laser.lj.ast.spatial;

public interface PostIt extends Locatable, SpatialNode {

	public static final String TEXT = "text";
	
	public String getText();
	
	@Override
	public Diagram getEnclosingDiagram();
	@Override
	public Diagram getParentNode();
	
}
