package laser.lj.ast.observer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import laser.lj.ast.ASTNode;

/**
 * The one place to which all nodes report their changes. A listener
 * registered on a node hears the events of that node, and, if it asked
 * for them, those of the nodes below it.
 */
public class ChangeManager {

	private static ChangeManager manager = new ChangeManager();

	public static ChangeManager getChangeManager() {
		return manager;
	}

	public synchronized void addChangeListener(ASTNode node, ChangeListener listener,
			boolean includeDescendants) {
		Map<ASTNode, List<ChangeListener>> map = includeDescendants ? deep : shallow;
		List<ChangeListener> listeners = map.get(node);
		if (listeners == null) {
			listeners = new ArrayList<ChangeListener>();
			map.put(node, listeners);
		}
		listeners.add(listener);
	}

	public synchronized void removeChangeListener(ASTNode node, ChangeListener listener) {
		for (Map<ASTNode, List<ChangeListener>> map : List.of(deep, shallow)) {
			List<ChangeListener> listeners = map.get(node);
			if (listeners != null) {
				listeners.remove(listener);
			}
		}
	}

	public void fireChangeEvent(LJEvent evt) {
		List<ChangeListener> notify = new ArrayList<ChangeListener>();
		synchronized (this) {
			ASTNode source = evt.getSource();
			if (shallow.containsKey(source)) {
				notify.addAll(shallow.get(source));
			}
			for (ASTNode node = source; node != null; node = node.getParentNode()) {
				if (deep.containsKey(node)) {
					notify.addAll(deep.get(node));
				}
			}
		}
		for (ChangeListener listener : notify) {
			listener.changed(evt);
		}
	}

	// private fields

	private Map<ASTNode, List<ChangeListener>> deep = new HashMap<ASTNode, List<ChangeListener>>();
	private Map<ASTNode, List<ChangeListener>> shallow = new HashMap<ASTNode, List<ChangeListener>>();

}
