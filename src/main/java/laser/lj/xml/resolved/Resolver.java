/*
 * Finds the single item whose label, as reported by a subclass's getLabel, equals a requested
 * label, and fails when none or several match.
 */
package laser.lj.xml.resolved;

import java.util.Collection;

import laser.lj.ast.resolved.MultipleResolutionsException;
import laser.lj.ast.resolved.ResolutionException;
import laser.lj.ast.resolved.UnresolvedReferenceException;

/**
 * Finds the one item of a collection that bears a label.
 */
abstract class Resolver<T> {

	private Collection<? extends T> items;

	Resolver(Collection<? extends T> items) {
		this.items = items;
	}

	abstract String getLabel(T item);

	T resolve(String label) throws ResolutionException {
		T found = null;
		for (T item : items) {
			// A null label matches nothing, so resolve(null) always ends in
			// UnresolvedReferenceException. For labels [a, b, a], resolving a throws on reaching
			// the second a.
			if (label != null && label.equals(getLabel(item))) {
				if (found != null) {
					throw new MultipleResolutionsException("Multiple entities labeled " + label);
				}
				found = item;
			}
		}
		if (found == null) {
			throw new UnresolvedReferenceException("No entity labeled " + label);
		}
		return found;
	}
}
