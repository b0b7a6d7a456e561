/*
 * Converts each node of a source collection into its resolved form through one adapter factory,
 * adding the results to a collection the caller supplies, which is then returned. An adapter or
 * resolution failure is rethrown unchecked, leaving target holding the nodes converted so far.
 */
package laser.lj.xml.resolved;

import java.util.Collection;
import java.util.List;

import laser.lj.ast.ASTNode;
import laser.lj.ast.NoSuchAdapterForNodeException;
import laser.lj.ast.resolved.ResolutionException;
import laser.lj.ast.structure.Module;
import laser.lj.xml.AdapterFactoryImpl;

/**
 * Wraps each structure node of a collection as a resolved node.
 */
class CollectionWrapper<S, T> {

	@SuppressWarnings("unchecked")
	<C extends Collection<T>> C wrap(Collection<? extends S> source, C target, List<Module> path) {
		AdapterFactoryImpl factory = new AdapterFactoryImpl();
		for (S s : source) {
			try {
				target.add((T) factory.wrapAsResolvedNode((ASTNode) s, path));
			} catch (NoSuchAdapterForNodeException e) {
				throw new RuntimeException(e);
			} catch (ResolutionException e) {
				throw new RuntimeException(e);
			}
		}
		return target;
	}
}
