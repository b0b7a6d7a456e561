package laser.lj.ast;

public interface ASTNode {

	/*
	 * Convenience constants for listening to specific properties
	 */
	
	public static final String ANNOTATIONS = "annotations";
	
	/**
	 * The test nodes return null here at the root.
	 */
	public ASTNode getParentNode();
	
	/**
	 * Redeclared so equality is part of every node's contract.
	 */
	@Override
	public boolean equals(Object other);
	
}
