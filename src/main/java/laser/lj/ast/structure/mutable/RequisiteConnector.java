/*
 * Editable requisite connector whose edits all come from the mutable Connector.
 */
package laser.lj.ast.structure.mutable;

public interface RequisiteConnector extends laser.lj.ast.structure.RequisiteConnector, Connector {

}
