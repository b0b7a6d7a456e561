/*
 * Marker subtype of Connector adding no methods of its own.
 */
package laser.lj.ast.resolved;

public interface RequisiteConnector extends Connector {

}
