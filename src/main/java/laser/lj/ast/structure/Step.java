/*
 * Structural step node that can report the Connector enclosing it as well as its generic AST
 * parent.
 */
package laser.lj.ast.structure;

import laser.lj.ast.ASTNode;

public interface Step extends ASTNode {

	public Connector getEnclosingConnector();
	
	@Override
	public ASTNode getParentNode();
	
}
