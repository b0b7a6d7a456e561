/*
 * Implements the runtime's object model over JavaBeans: artifacts are serializable objects whose
 * properties are read and written through getters and setters found by reflection. Path
 * expressions are arrays of property names, in which "[]" stands for an element of a collection.
 * Instance descriptors are built into objects or matched against them, and guard expressions are
 * evaluated with BeanShell. Copies are made by a serialization round trip, and classes are loaded
 * through the given class loader.
 */
package laser.juliette.jbeans;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import laser.juliette.ams.AgendaItem;
import laser.juliette.jbeans.types.DeadlineExpired;
import laser.juliette.jbeans.types.NoMoreAlternatives;
import laser.juliette.jbeans.types.ResourceUnavailable;
import laser.juliette.jbeans.types.ResourceUnknown;
import laser.juliette.jbeans.types.StepAborted;
import laser.juliette.runtime.ChannelService;
import laser.juliette.runtime.InvalidPathExpression;
import laser.juliette.runtime.ObjectModel;
import laser.juliette.runtime.ObjectNotDuration;
import laser.lj.Matcher;
import laser.lj.template.AggregateInstanceDescriptor;
import laser.lj.template.InstanceDescriptor;
import laser.lj.template.SimpleInstanceDescriptor;

public class BeanObjectModel implements ObjectModel {

	/**
	 * Used to load template classes, to resolve classes while deserializing copies, and by the
	 * BeanShell evaluator, so it must see the artifact classes.
	 */
	private ClassLoader classloader;
	private ChannelService channelService;

	public BeanObjectModel(ClassLoader classloader) {
		this.classloader = classloader;
		// One channel service exists per model; it is created here and returned by every
		// createChannnelService call.
		channelService = new laser.juliette.jbeans.channels.ChannelService(this);
	}
	
	/**
	 * Force a replication of the argument using java serialization.
	 */
	public Serializable copy(Serializable source) {
        try{
              // Writes source to memory and reads it back, so every object reachable from it must
              // be serializable. Any failure becomes a RuntimeException.
              ByteArrayOutputStream buf = new ByteArrayOutputStream();
              ObjectOutputStream output = new ObjectOutputStream(buf);
              output.writeObject(source);
              output.close();
              // Reading through MyObjectInputStream resolves classes with the model's loader
              // instead of the default lookup.
              ObjectInputStream input = new MyObjectInputStream(
            		  classloader, new ByteArrayInputStream
                      (buf.toByteArray()));
              Object copy = input.readObject();
              input.close();
              return (Serializable) copy;
        }
        catch(Exception e){
              throw new RuntimeException(e);
        }				
	}

	/**
	 * Create the artifact described by the instance descriptor, setting
	 * each of its fields through the matching bean setter.
	 */
	public Serializable
	create(AggregateInstanceDescriptor type) {
		try {
			// Short exception names are expanded first. newInstance needs an accessible
			// no-argument constructor.
			String typename = processTypeName(type.getObjectType());
			Object object = classloader.loadClass(typename).newInstance();
			Iterator<String> iter = type.fieldNames().iterator();
			while (iter.hasNext()) {
				String fieldName = iter.next();
				InstanceDescriptor field = type.getField(fieldName);
				// A null descriptor sets the property to null, which only a setter taking a
				// reference type accepts.
				if (field == null) {
					setField(object, fieldName, null);
				} else if (field.isAggregate()) {
					// Nested aggregates are built recursively, depth first, before being set on
					// their parent.
					Object nested = create((AggregateInstanceDescriptor) field);
					setField(object, fieldName, nested);
				} else if (field.isSymbol()) {
					throw new RuntimeException(
							"Unexpected symbol " +
							"in instance descriptor.");
				} else {
					setField(object, fieldName,
							((SimpleInstanceDescriptor) field).getValue());
				}
			}
			return (Serializable) object;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	private void setField(Object object, String fieldName, Object value) {
		// The property name becomes the setter name, e.g. "dueDate" becomes "setDueDate". An empty
		// name throws in substring.
		String methodName = 
			"set" +
			fieldName.substring(0,1).toUpperCase() +
			fieldName.substring(1);
		try {
			invokeSetter(object, methodName, value);
		} catch (Exception e) {
			throw new RuntimeException(e);
		} 
	}

	/**
	 * Invokes the one-argument method of that name whose parameter takes
	 * the value, a number converted to the parameter's number type.
	 */
	private static void invokeSetter(Object object, String methodName, Object value) throws Exception {
		// getMethods lists only public methods, inherited ones included. Same-named overloads are
		// tried in reflection's order, and the first whose parameter accepts the converted value
		// wins.
		for (Method method : object.getClass().getMethods()) {
			if (method.getName().equals(methodName) && method.getParameterCount() == 1) {
				Class<?> type = method.getParameterTypes()[0];
				Object arg = convert(value, type);
				// Null passes only for a non-primitive parameter. Otherwise the value must be an
				// instance of the parameter's boxed type. Example: Long 5 for setCount(int)
				// converts to Integer 5, int boxes to Integer, the check passes and invoke unboxes
				// the value.
				if (arg == null ? !type.isPrimitive() : MethodType.methodType(type).wrap().returnType().isInstance(arg)) {
					method.invoke(object, arg);
					return;
				}
			}
		}
		throw new NoSuchMethodException(object.getClass().getName() + "." + methodName);
	}

	/**
	 * Converts a number to the given number type, primitive or not, where
	 * it is of another and has that type's value; returns the rest as it is.
	 */
	private static Object convert(Object value, Class<?> type) {
		// Boxes the type (int becomes Integer) so that primitive and wrapper parameters are
		// handled alike; reference types come back unchanged.
		type = MethodType.methodType(type).wrap().returnType();
		if (value instanceof Number && !type.isInstance(value) && Number.class.isAssignableFrom(type)) {
			try {
				// Converts through the decimal text: Long 7 to Integer gives Integer.valueOf("7").
				// Double 2.5, or Long 3000000000, to Integer fails inside valueOf, and the failure
				// is caught so the value is returned unchanged. Types without a public static
				// valueOf(String), such as BigDecimal, are also left unchanged.
				return type.getMethod("valueOf", String.class).invoke(null, value.toString());
			} catch (ReflectiveOperationException e) {
				// not a value of that type: it sets and matches nothing
			}
		}
		return value;
	}

	/**
	 * @see laser.juliette.runtime.ObjectModel#createDeadlineExpired(AgendaItem item)
	 */
	public Serializable createDeadlineExpired(AgendaItem item) {
		return new DeadlineExpired(item);
	}

	/**
	 * @see laser.juliette.runtime.ObjectModel#createNoMoreAlternatives(AgendaItem item)
	 */
	public Serializable createNoMoreAlternatives(AgendaItem item) {
		return new NoMoreAlternatives(item);
	}

	/**
	 * @see laser.juliette.runtime.ObjectModel#createResourceUnavailable(String name, AgendaItem item)
	 */
	public Serializable createResourceUnavailable(String name, AgendaItem item) {
		return new ResourceUnavailable(item, name);
	}

	/**
	 * @see laser.juliette.runtime.ObjectModel#createResourceUnknown(String name, AgendaItem item)
	 */
	public Serializable createResourceUnknown(String name, AgendaItem item) {
		return new ResourceUnknown(item, name);
	}

	/**
	 * @see laser.juliette.runtime.ObjectModel#getDuration(Serializable source)
	 */
	public long getDuration(Serializable source)
	throws
		ObjectNotDuration {
		Method method;
		Object result;
		try {
			// Needs a public no-argument getDuration returning long or Long. A missing method, a
			// thrown exception or any other result type all become ObjectNotDuration.
			method = source.getClass().getMethod("getDuration");
			result = method.invoke(source);
			return ((Long) result).longValue();
		} catch (Exception e) {
			throw new ObjectNotDuration();
		} 
		
	}

	/**
	 * @see laser.juliette.runtime.ObjectModel#createStepAborted(AgendaItem item)
	 */
	public Serializable createStepAborted(AgendaItem item) {
		return new StepAborted(item);
	}

	/**
	 * @see laser.juliette.runtime.ObjectModel#getMatcher()
	 */
	public Matcher getMatcher() {
		return new Matcher() {
			public boolean matches(AggregateInstanceDescriptor template,
					Object object) {
				String type = template.getObjectType();
				type = processTypeName(type);
				// The expanded template name must equal the fully qualified name of the object's
				// class or of one of its superclasses. Interfaces are not checked.
				if (!matchClasses(type, object.getClass())) {
					return false;
				}
				Iterator iterator = template.fieldNames().iterator();
				while (iterator.hasNext()) {
					String fieldName = (String) iterator.next();
					// Every field named by the template must match, and properties the template
					// omits are ignored.
					if (matchField(object, fieldName, template.getField(fieldName))) {
						continue;
					} else {
						return false;
					}
				}
				return true;
			}

			private boolean matchClasses(String template, Class<?> object) {
				if (template.equals(object.getName())) {
					return true;
				} else if (object.getSuperclass() != null){
					return matchClasses(template, object.getSuperclass());
				} else {
					return false;
				}
			}
			
			private boolean matchField(Object object, String fieldName, InstanceDescriptor field) {
				if (field == null) {
					// A null descriptor matches only a property whose value is null.
					return getProperty((Serializable) object, fieldName) == null;
				} else if (field.isAggregate()) {
					// An aggregate field is matched recursively against the property's value.
					return matches((AggregateInstanceDescriptor) field, getProperty((Serializable) object, fieldName));
				} else if (field.isSymbol()) {
					throw new RuntimeException(
							"Unexpected symbol " +
							"in instance descriptor.");
				} else {
					String methodName = 
						"get" +
						fieldName.substring(0,1).toUpperCase() +
						fieldName.substring(1);
					Method method;
					try {
						method = object.getClass().getMethod(methodName);
						// The template value is converted to the getter's return type before
						// equals, so template Long 3 matches a getter returning int 3 (Integer 3
						// equals Integer 3).
						return convert(((SimpleInstanceDescriptor) field).getValue(),
								method.getReturnType()).equals(method.invoke(object));
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
			}
			
		};
	}
	
	/**
	 * @see laser.juliette.runtime.ObjectModel#evaluate(String expression, Map<String, Serializable> context)
	 */
	public boolean evaluate(String expression, Map<String, Serializable> context) {
		try {
			// A new BeanShell interpreter is used for each call, so variables don't carry over
			// between evaluations. Each context entry becomes a variable of the same name. The
			// expression must yield a Boolean, and evaluation errors become RuntimeException.
			bsh.Interpreter evaluator = new bsh.Interpreter();
			evaluator.setClassLoader(classloader);
			for (String param : context.keySet()) {
				evaluator.set(param, context.get(param));
			}
			return (Boolean) evaluator.eval(expression);
		} catch (bsh.EvalError e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * @see laser.juliette.runtime.ObjectModel#get(Serializable source, String[] accessors)
	 */
	public Serializable get(Serializable source, String[] accessors)
	throws
		InvalidPathExpression {
		Serializable result = source;
		for (String propertyName : accessors) {
			// "[]" steps into a collection by taking its first element, and an empty collection
			// throws. For example, {"order","items","[]","price"} reads getOrder().getItems(),
			// then the first item, then its getPrice().
			if (propertyName.equals("[]")) {
				result = (Serializable) ((Collection) result).iterator().next();
			} else {
				result = getProperty(result, propertyName);
			}
		}
		return result;
	}

	/**
	 * @see laser.juliette.runtime.ObjectModel#getIterator(Serializable source, String[] accessors)
	 */
	public Iterator getIterator(Serializable source, String[] accessors)
	throws
		InvalidPathExpression {
		// Drops the last accessor, expected to be "[]", so the path ends at the collection itself.
		// An empty accessor array gives a negative array size and throws.
		String[] trim = new String[accessors.length - 1];
		System.arraycopy(accessors, 0, trim, 0, accessors.length - 1);
		return ((Collection) get(source, trim)).iterator();
	}

	/**
	 * @see laser.juliette.runtime.ObjectModel#set(Serializable target, String[] accessors, Serializable value)
	 */
	public void set(Serializable target, String[] accessors, Serializable value)
	throws
		InvalidPathExpression {
		// The last accessor decides the action. With "[]", value is added to the collection
		// reached by the rest of the path. With any other name, value is set through that
		// property's setter: {"order","status"} calls getOrder().setStatus(value).
		String last = accessors[accessors.length - 1];
		boolean collection = false;
		if (last.equals("[]")) {
			collection = true;
		}
		String[] path = new String[accessors.length - 1];
		System.arraycopy(accessors, 0, path, 0, path.length);
		Serializable object = get(target, path);
		if (collection) {
			((Collection) object).add(value);
		} else {
			setProperty(object, last, value);
		}
	}

	/**
	 * @see laser.juliette.runtime.ObjectModel#createChannnelService()
	 */
	public ChannelService createChannnelService() {
		return channelService;
	}
	
	private Serializable getProperty(Serializable object, String propertyName) {
		String methodName = 
			"get" +
			propertyName.substring(0,1).toUpperCase() +
			propertyName.substring(1);
		Method method;
		try {
			// Needs a public no-argument getter whose result is Serializable. Any failure becomes
			// RuntimeException.
			method = object.getClass().getMethod(methodName);
				return (Serializable) method.invoke(object);
		} catch (Exception e) {
			throw new RuntimeException(e);
		} 
	}
	
	private void setProperty(
			Serializable object, String propertyName, Serializable value) {
		String methodName = 
			"set" + 
			propertyName.substring(0,1).toUpperCase() +
			propertyName.substring(1);
		try {
			invokeSetter(object, methodName, value);
		} catch (Exception e) {
			throw new RuntimeException(e);
		} 
	}
	
	private String processTypeName(String type) {
		// Expands seven short exception type names into the jbeans.types package. Any other name
		// is taken as already fully qualified.
		if (type.equals("DeadlineExpired")) {
			type = "laser.juliette.jbeans.types.DeadlineExpired";
		} else if (type.equals("NoMoreAlternatives")) {
			type = "laser.juliette.jbeans.types.NoMoreAlternatives";
		} else if (type.equals("ResourceUnavailable")) {
			type = "laser.juliette.jbeans.types.ResourceUnavailable";
		} else if (type.equals("ResourceUnknown")) {
			type = "laser.juliette.jbeans.types.ResourceUnknown";
		} else if (type.equals("ProcessException")) {
			type = "laser.juliette.jbeans.types.ProcessException";
		} else if (type.equals("ResourceException")) {
			type = "laser.juliette.jbeans.types.ResourceException";
		} else if (type.equals("StepAborted")) {
			type = "laser.juliette.jbeans.types.StepAborted";
		}
		return type;
	}
	
    /**
     * Deserializes with classes looked up, and initialized, through the given loader.
     */
    private static class MyObjectInputStream extends ObjectInputStream {
                ClassLoader myLoader = null;
                public MyObjectInputStream(ClassLoader newLoader, InputStream theStream) throws IOException, StreamCorruptedException {
                        super(theStream);
                        myLoader = newLoader;
                }
                protected Class resolveClass(ObjectStreamClass osc)
                        throws IOException, ClassNotFoundException
                {
                         return Class.forName(osc.getName(), true, this.myLoader);
                }
        }	
}
