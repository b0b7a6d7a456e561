/*
 * Single-method test of whether an object fits a template descriptor.
 */
package laser.lj;

import laser.lj.template.AggregateInstanceDescriptor;

public interface Matcher {

	public boolean matches(AggregateInstanceDescriptor template, Object object);

}
