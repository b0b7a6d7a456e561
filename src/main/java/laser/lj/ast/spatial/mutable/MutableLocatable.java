/*
 * Locatable whose point can be replaced with setLocation.
 */
package laser.lj.ast.spatial.mutable;

import laser.lj.ast.spatial.Locatable;
import laser.lj.ast.spatial.Point;

public interface MutableLocatable extends Locatable {

	public void setLocation(Point p);

}
