/*
 * Structure binding naming the child's parameter; its parent is a Connector.
 */
package laser.lj.ast.structure;

public interface Binding extends StructureNode {

	public String getNameInChild();
	
	@Override
	public Connector getParentNode();

}
