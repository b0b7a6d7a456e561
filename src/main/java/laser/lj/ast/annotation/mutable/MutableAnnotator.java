/*
 * Adds writing to the annotation view: put a named serializable value, or remove one by name.
 */
package laser.lj.ast.annotation.mutable;

import java.io.Serializable;

import laser.lj.ast.annotation.Annotator;

public interface MutableAnnotator extends Annotator {

	public void putAnnotation(String name, Serializable value);
	
	public void removeAnnotation(String name);

}
