/*
 * Pairs a declaration in a child step with the field accessor strings that reach it; the
 * constructor stores the given array itself, and the getter returns that same array.
 */
package laser.lj;

import java.io.Serializable;

public class Binding implements Serializable {

	protected Binding(InterfaceDeclaration child, String[] childParameters) {
		this.child = child;
		this.childAccessors = childParameters;
	}
	
	public InterfaceDeclaration getDeclarationInChild() {
		return child;
	}
	
	public String[] getFieldAccessorsForDeclarationInChild() {
		return childAccessors;
	}
	
	// private fields
	
	private InterfaceDeclaration child;
	private String[] childAccessors;
	
	public static final String COLLECTION_ELEMENT = "[]";
	
}
