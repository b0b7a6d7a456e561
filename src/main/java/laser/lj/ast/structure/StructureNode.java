/*
 * Marker interface placing a node in the structure view of the AST.
 */
package laser.lj.ast.structure;

import laser.lj.ast.ASTNode;

public interface StructureNode extends ASTNode {

}
