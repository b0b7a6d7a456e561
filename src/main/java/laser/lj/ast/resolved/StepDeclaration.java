/*
 * Resolved step: its kind, name, declarations, pre- and postrequisite, ordered substeps, reactions
 * and handlers, and a set of aborter templates. Unlike most resolved types here, none of its
 * accessors declares a resolution failure.
 */
package laser.lj.ast.resolved;

import java.util.List;
import java.util.Set;

import laser.lj.template.AggregateInstanceDescriptor;

public interface StepDeclaration extends ResolvedNode {

	public laser.lj.ast.structure.StepDeclaration.StepKind getStepKind();
	public String getStepName();
	public boolean isReference();
	public Set<InterfaceDeclaration> getDeclarations();
	public RequisiteConnector getPrerequisite();
	public RequisiteConnector getPostrequisite();
	public List<SubstepConnector> getSubsteps();
	public List<ReactionConnector> getReactions();
	public List<HandlerConnector> getHandlers();
	public Set<AggregateInstanceDescriptor> getAborters();
	
	/**
	 * Its parent is a Connector, not another step.
	 */
	@Override
	public Connector getParentNode();

}
