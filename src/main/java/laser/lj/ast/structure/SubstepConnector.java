/*
 * A connector to a substep that carries the substep's cardinality.
 */
package laser.lj.ast.structure;

public interface SubstepConnector extends Connector {

	public Cardinality getCardinality();

}
