package laser.lj.ast.structure;

import laser.lj.ast.ASTNode;

/**
 * Tells that a value was added to or removed from a collection property of a node.
 */
public class CollectionChangeEvent extends ChangeEvent {

	public enum Action { ADD, REMOVE }

	public CollectionChangeEvent(ASTNode source, String propertyName, Action action, Object value) {
		super(source, propertyName);
		this.action = action;
		this.value = value;
	}

	public Action getAction() {
		return action;
	}

	public Object getValue() {
		return value;
	}

	private Action action;
	private Object value;

}
