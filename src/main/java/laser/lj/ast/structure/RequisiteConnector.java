/*
 * Requisite connector marker that declares nothing beyond Connector.
 */
package laser.lj.ast.structure;

public interface RequisiteConnector extends Connector {

}
