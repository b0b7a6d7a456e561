/*
 * Tagged location whose point can be changed, joining both parent interfaces.
 */
package laser.lj.ast.spatial.mutable;

import laser.lj.ast.spatial.TaggedLocation;

public interface MutableTaggedLocation extends TaggedLocation, MutableLocatable {

}
