package laser.lj.template;

import java.io.Serializable;

/**
 * Describes a simple value (a boolean, number or string), or a symbol.
 */
public class SimpleInstanceDescriptor implements InstanceDescriptor, Serializable {

	/**
	 * A number takes one type, as the store reads it back: a whole number
	 * is held as a Long, any other as a Double.
	 */
	public SimpleInstanceDescriptor(Object value, boolean symbol) {
		this.value = value instanceof Integer || value instanceof Short || value instanceof Byte
			? (Object) ((Number) value).longValue()
			: value instanceof Float ? (Object) ((Number) value).doubleValue() : value;
		this.symbol = symbol;
	}

	public Object getValue() {
		return value;
	}

	public boolean isAggregate() {
		return false;
	}

	public boolean isSymbol() {
		return symbol;
	}

	public boolean equals(Object o) {
		if (o instanceof SimpleInstanceDescriptor) {
			SimpleInstanceDescriptor other = (SimpleInstanceDescriptor)o;
			return symbol == other.symbol
				&& (value == null ? other.value == null : value.equals(other.value));
		}
		else return false;
	}

	public int hashCode() {
		return value == null ? 0 : value.hashCode();
	}

	// private fields

	private Object value;
	private boolean symbol;

}
