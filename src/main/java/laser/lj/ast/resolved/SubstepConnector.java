/*
 * Connector to a substep that also exposes its cardinality.
 */
package laser.lj.ast.resolved;

public interface SubstepConnector extends Connector {

	public Cardinality getCardinality();

}
