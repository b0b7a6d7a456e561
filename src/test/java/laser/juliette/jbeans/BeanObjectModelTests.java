/*
 * Checks the bean object model. It builds TestBean graphs from instance descriptors and matches
 * them back, reads and writes along field paths, copies beans, evaluates expressions over a
 * context, and reads durations. It also creates process exceptions and matches them by type name
 * and field. Both tests share the one model, which is built on the test class loader.
 */
package laser.juliette.jbeans;

import java.io.Serializable;
import java.lang.reflect.Proxy;
import java.util.Iterator;
import java.util.Map;

import junit.framework.TestCase;

import laser.juliette.ams.AgendaItem;
import laser.juliette.jbeans.types.ResourceUnknown;
import laser.juliette.runtime.ObjectNotDuration;
import laser.lj.Matcher;
import laser.lj.Step;
import laser.lj.template.AggregateInstanceDescriptor;
import laser.lj.template.SimpleInstanceDescriptor;

public class BeanObjectModelTests extends TestCase {

	private BeanObjectModel model = new BeanObjectModel(getClass().getClassLoader());

	/**
	 * A plain value is wrapped in a SimpleInstanceDescriptor, while a nested aggregate descriptor
	 * is used as is, so templates can nest.
	 */
	private static AggregateInstanceDescriptor template(String type, String field, Object value) {
		AggregateInstanceDescriptor template = new AggregateInstanceDescriptor(type);
		template.setField(field, value instanceof AggregateInstanceDescriptor
			? (AggregateInstanceDescriptor) value : new SimpleInstanceDescriptor(value, false));
		return template;
	}

	public void testCreateCopyAndPaths() throws Exception {
		AggregateInstanceDescriptor inner = template("laser.juliette.jbeans.TestBean", "name", "inner");
		inner.setField("child", null);
		AggregateInstanceDescriptor type = template("laser.juliette.jbeans.TestBean", "child", inner);
		type.setField("duration", new SimpleInstanceDescriptor(5L, false));
		type.setField("count", new SimpleInstanceDescriptor(3, false));
		// The bean gets a child named "inner", duration 5 and count 3, and it must match the
		// descriptor it was built from.
		TestBean bean = (TestBean) model.create(type);
		assertTrue(model.getMatcher().matches(type, bean));
		model.set(bean, new String[] {"count"}, 4);
		assertEquals(4, bean.getCount());
		// The copy has its own child object, so renaming the bean's child later leaves the copy's
		// child named "inner".
		TestBean copy = (TestBean) model.copy(bean);
		assertNotSame(bean.getChild(), copy.getChild());
		assertEquals("inner", model.get(copy, new String[] {"child", "name"}));

		model.set(bean, new String[] {"child", "name"}, "changed");
		// Writing to the path items then "[]" appends. After two writes items is [a, b]; a get on
		// that path returns the first element, and getIterator walks all of them.
		model.set(bean, new String[] {"items", "[]"}, "a");
		model.set(bean, new String[] {"items", "[]"}, "b");
		assertEquals("inner", copy.getChild().getName());
		assertEquals("a", model.get(bean, new String[] {"items", "[]"}));
		Iterator<?> items = model.getIterator(bean, new String[] {"items", "[]"});
		assertEquals("a", items.next());
		assertEquals("b", items.next());

		// Context keys are the expression's variables: with n = 2 the first expression is true and
		// n > 2 is false.
		Map<String, Serializable> context = Map.of("bean", bean, "n", 2);
		assertTrue(model.evaluate("bean.getChild().getName().equals(\"changed\") && n > 1", context));
		assertFalse(model.evaluate("n > 2", context));

		assertEquals(5L, model.getDuration(bean));
		try {
			// A String has no duration, so getDuration throws ObjectNotDuration.
			model.getDuration("no duration");
			fail();
		} catch (ObjectNotDuration e) {
		}
	}

	public void testProcessExceptions() throws Exception {
		// The proxies answer every method call: the step returns "Review", so its name is Review,
		// and the item returns that step.
		final Step step = (Step) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] {Step.class}, (proxy, method, args) -> "Review");
		AgendaItem item = (AgendaItem) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] {AgendaItem.class}, (proxy, method, args) -> step);
		Matcher matcher = model.getMatcher();
		// A copy of the DeadlineExpired must still match its own type name and ProcessException
		// with stepName Review. It must not match another step name or ResourceException.
		Serializable expired = model.copy(model.createDeadlineExpired(item));

		assertTrue(matcher.matches(new AggregateInstanceDescriptor("DeadlineExpired"), expired));
		assertTrue(matcher.matches(template("ProcessException", "stepName", "Review"), expired));
		assertFalse(matcher.matches(template("ProcessException", "stepName", "Other"), expired));
		assertFalse(matcher.matches(new AggregateInstanceDescriptor("ResourceException"), expired));
		// A ResourceUnavailable matches ResourceException by the resource name it was created
		// with.
		assertTrue(matcher.matches(template("ResourceException", "name", "printer"),
			model.createResourceUnavailable("printer", item)));

		// create also builds exception types from descriptors, setting name from the template.
		ResourceUnknown created = (ResourceUnknown) model.create(template("ResourceUnknown", "name", "printer"));
		assertEquals("printer", created.getName());
	}

}
