package laser.lj.template;

import junit.framework.TestCase;

/**
 * Template matching rests on descriptors being equal by type and fields.
 */
public class AggregateInstanceDescriptorTests extends TestCase {

	private AggregateInstanceDescriptor descriptor(String type, Object value) {
		AggregateInstanceDescriptor nested = new AggregateInstanceDescriptor("Inner");
		nested.setField("value", new SimpleInstanceDescriptor(value, false));
		AggregateInstanceDescriptor result = new AggregateInstanceDescriptor(type);
		result.setField("inner", nested);
		return result;
	}

	public void testEqualityByTypeAndFields() throws Exception {
		assertEquals(descriptor("Outer", 1), descriptor("Outer", 1));
		assertEquals(descriptor("Outer", 1).hashCode(), descriptor("Outer", 1).hashCode());
		assertFalse(descriptor("Outer", 1).equals(descriptor("Outer", 2)));
		assertFalse(descriptor("Outer", 1).equals(descriptor("Other", 1)));
		assertFalse(descriptor("Outer", 1).equals(new AggregateInstanceDescriptor("Outer")));
	}

}
