/*
 * Marker interface placing a node in the resolved view of the AST.
 */
package laser.lj.ast.resolved;

import laser.lj.ast.ASTNode;

public interface ResolvedNode extends ASTNode {

}
