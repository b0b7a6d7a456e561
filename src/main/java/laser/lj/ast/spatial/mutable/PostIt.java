/*
 * Editable diagram note whose text setter may reject a value as illegal.
 */
package laser.lj.ast.spatial.mutable;

public interface PostIt extends laser.lj.ast.spatial.PostIt, MutableLocatable, MutableSpatialNode {

	public void setText(String text) throws IllegalArgumentException;

}
