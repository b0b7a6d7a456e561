package laser.lj.ast.observer;

import laser.lj.ast.ASTNode;

/**
 * An event about a node of the AST.
 */
public class LJEvent {

	protected LJEvent(ASTNode source) {
		this.source = source;
	}

	public ASTNode getSource() {
		return source;
	}

	private ASTNode source;

}
