/*
 * Immutable pairing of a parent's declaration and field-accessor path with a child's, under one of
 * four modes; the child side is passed to the Binding superclass.
 */
package laser.lj;

public class ScopeBinding extends Binding {

	public enum Mode { COPY_IN, COPY_OUT, COPY_IN_AND_OUT, CONSTRAIN }

	public ScopeBinding(Mode mode, InterfaceDeclaration declInParent, String[] accessorsInParent,
			InterfaceDeclaration declInChild, String[] accessorsInChild) {
		super(declInChild, accessorsInChild);
		this.mode = mode;
		this.parent = declInParent;
		this.parentAccessors = accessorsInParent;
	}

	public Mode getMode() {
		return mode;
	}

	public InterfaceDeclaration getDeclarationInParent() {
		return parent;
	}

	/**
	 * Returns the stored array itself, so a caller that changes its elements changes this binding.
	 */
	public String[] getFieldAccessorsForDeclarationInParent() {
		return parentAccessors;
	}

	// private fields

	private Mode mode;
	private InterfaceDeclaration parent;
	private String[] parentAccessors;

}
