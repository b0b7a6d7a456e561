/*
 * Unresolved step declaration with a kind, name, declarations and requisites, and ordered lists of
 * substeps, reactions and handlers; the resolved layer also uses its StepKind enum.
 */
package laser.lj.ast.structure;

import java.util.List;
import java.util.Set;

import laser.lj.template.AggregateInstanceDescriptor;

public interface StepDeclaration extends Step, StructureNode {

	public enum StepKind { LEAF, SEQUENTIAL, PARALLEL, CHOICE, TRY }
	
	public StepKind getStepKind();
	public String getStepName();
	public Set<InterfaceDeclaration> getDeclarations();
	public RequisiteConnector getPrerequisite();
	public RequisiteConnector getPostrequisite();
	public List<SubstepConnector> getSubsteps();
	public List<ReactionConnector> getReactions();
	public List<HandlerConnector> getHandlers();
	/**
	 * Aborters form a set, so equal templates count once; AggregateInstanceDescriptor treats
	 * templates as equal when their types and fields are equal.
	 */
	public Set<AggregateInstanceDescriptor> getAborters();

}
