/*
 * Resolved link from a source step to a target step; only the target lookup can fail.
 */
package laser.lj.ast.resolved;

import java.util.Set;

public interface Connector extends ResolvedNode {

	public StepDeclaration getSource();
	public StepDeclaration getTarget() throws ResolutionException;
	public Set<Binding> getBindings();
	
	@Override
	public StepDeclaration getParentNode();

}
