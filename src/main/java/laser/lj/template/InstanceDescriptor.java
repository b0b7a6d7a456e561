package laser.lj.template;

/**
 * Describes an object of a process: either an aggregate with named fields,
 * or a simple value (a symbol being a simple value that names a constant).
 */
public interface InstanceDescriptor {

	public boolean isAggregate();
	
	public boolean isSymbol();

}
