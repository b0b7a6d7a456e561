package laser.lj.template;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Describes an object by its type and the descriptors of its named fields.
 * Two descriptors are equal when their types and fields are equal.
 */
public class AggregateInstanceDescriptor implements InstanceDescriptor, Serializable {

	public AggregateInstanceDescriptor(String objectType) {
		this.objectType = objectType;
	}

	public String getObjectType() {
		return objectType;
	}

	public Set<String> fieldNames() {
		return fields.keySet();
	}

	public InstanceDescriptor getField(String name) {
		return fields.get(name);
	}

	public void setField(String name, InstanceDescriptor value) {
		fields.put(name, value);
	}

	public boolean isAggregate() {
		return true;
	}

	public boolean isSymbol() {
		return false;
	}

	public boolean equals(Object o) {
		if (o instanceof AggregateInstanceDescriptor) {
			AggregateInstanceDescriptor other = (AggregateInstanceDescriptor)o;
			return objectType.equals(other.objectType) && fields.equals(other.fields);
		}
		else return false;
	}

	public int hashCode() {
		return objectType.hashCode() + 31 * fields.hashCode();
	}

	// private fields

	private String objectType;
	private Map<String, InstanceDescriptor> fields = new LinkedHashMap<String, InstanceDescriptor>();

}
