/*
 * Binding pairing the child's name with a parent name under one of four modes.
 */
package laser.lj.ast.structure;

public interface ScopeBinding extends Binding {

	public enum Mode { COPY_IN, COPY_OUT, COPY_IN_AND_OUT, CONSTRAIN }
	
	public Mode getMode();
	
	public String getNameInParent();

}
