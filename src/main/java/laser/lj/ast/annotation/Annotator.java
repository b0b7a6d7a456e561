/*
 * Read view of a node's annotations as a map from name to serializable value.
 */
package laser.lj.ast.annotation;

import java.io.Serializable;
import java.util.Map;

public interface Annotator {

	public Map<String, Serializable> getAnnotations();

}
