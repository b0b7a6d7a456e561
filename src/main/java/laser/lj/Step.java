/*
 * Read-only view of a process step: its kind, cardinality, declared parameters, bindings to child
 * parameters, requisite steps, substeps, reactions, exception handlers and parent. Most queries
 * come as has/get pairs, and several getters declare ResolutionException. NullStep in
 * laser.lj.simple implements it as an empty placeholder.
 */
package laser.lj;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

import laser.lj.ast.resolved.StepDeclaration;
import laser.lj.template.AggregateInstanceDescriptor;

public interface Step {

	public String getName();
	
	// Basic queries: step and instance types
	
	public boolean isLeaf();
	/**
	 * Kind tests; NullStep answers true only for isNull and false for the rest.
	 */
	public boolean isSequential();
	public boolean isParallel();
	public boolean isChoice();
	public boolean isTry();
	public boolean isReference();
	public boolean isNull();
	
	// Cardinality of this step
	
	public boolean isOptional();
	public boolean isRepeatable();
	public boolean isUnbounded();
	/**
	 * NullStep reports 1 for both minimum and maximum, with isOptional, isRepeatable and
	 * isUnbounded all false.
	 */
	public int getMinimumCardinality();
	public int getMaximumCardinality();
	/**
	 * Check this before calling getCardinalityControllingParameter; NullStep answers false here
	 * and null there.
	 */
	public boolean hasCardinalityControllingParameter();
	public InterfaceDeclaration getCardinalityControllingParameter() throws ResolutionException;
	/**
	 * The predicate is returned as a String, paired with this has-check.
	 */
	public boolean hasCardinalityPredicate();
	public String getCardinalityPredicate();
	
	// Parameters
	
	public InterfaceDeclarationSet getParameters();
	public InterfaceDeclarationSet getInputParameters();
	public InterfaceDeclarationSet getOutputParameters();
	/**
	 * Returns only the declarations of the given DeclarationKind, a subset of getParameters.
	 */
	public InterfaceDeclarationSet getDeclarations(InterfaceDeclaration.DeclarationKind kind);
	/**
	 * Looks a declaration up by name; NullStep always answers null.
	 */
	public InterfaceDeclaration getInterfaceDeclaration(String name);
	public boolean hasAgentDeclaration();
	public InterfaceDeclaration getAgentDeclaration();
	public boolean hasDeadlineDeclaration();
	public InterfaceDeclaration getDeadlineDeclaration();
	
	// Bindings to child parameters
	
	public boolean hasBinding(String name);
	/**
	 * Each Binding names a declaration in a child step plus the accessor strings used to reach it.
	 */
	public Set<Binding> getBindingsFor(String name) throws ResolutionException;
	
	// Constraints on local parameters
	
	public boolean isConstrainedParameter(String name);
	/**
	 * Returns the ScopeBinding for a parameter that isConstrainedParameter reports as constrained.
	 */
	public ScopeBinding getConstraintFor(String name) throws ResolutionException;
	
	// Pre-requisites and post-requisite substeps
	
	public boolean hasPrerequisite();
	/**
	 * The prerequisite is a whole Step; the expression form below is a String paired with an
	 * AggregateInstanceDescriptor.
	 */
	public Step getPrerequisite() throws ResolutionException;
	public boolean hasPrerequisiteExpression();
	public String getPrerequisiteExpression();
	public AggregateInstanceDescriptor getPrerequisiteExpressionException();
	public boolean hasPostrequisite();
	public Step getPostrequisite() throws ResolutionException;
	public boolean hasPostrequisiteExpression();
	public String getPostrequisiteExpression();
	public AggregateInstanceDescriptor getPostrequisiteExpressionException();
	public boolean isRequisite();
	
	// List substeps for composite types
	
	public List<Step> getSubsteps() throws ResolutionException;
	/**
	 * Declares IndexOutOfBoundsException for an index outside getSubsteps; NullStep throws it for
	 * every index.
	 */
	public Step getSubstepAt(int index) throws ResolutionException, IndexOutOfBoundsException;
	/**
	 * NullStep always returns -1, the same not-found value as List.indexOf.
	 */
	public int indexOf(Step step);
	
	// List reaction mappings for step
	
	public List<Step> getReactions() throws ResolutionException;
	/**
	 * Two lookups: by an AggregateInstanceDescriptor, or by a Serializable value tested with a
	 * Matcher.
	 */
	public Step getReactionFor(AggregateInstanceDescriptor exception) throws ResolutionException;
	public Step getReactionFor(Serializable answer, Matcher matcher) throws ResolutionException;
	public boolean isReaction();
	public boolean hasMessageParameter();
	public InterfaceDeclaration getMessageParameter() throws ResolutionException;
	public AggregateInstanceDescriptor getTrigger();
	
	// List handler mappings for task steps
	
	public List<Step> getHandlers() throws ResolutionException;
	/**
	 * Handler lookups mirror the reaction lookups: by descriptor, or by a Serializable with a
	 * Matcher.
	 */
	public Step getHandlerFor(AggregateInstanceDescriptor exception) throws ResolutionException;
	public Step getHandlerFor(Serializable exception, Matcher matcher) throws ResolutionException;
	public Set<AggregateInstanceDescriptor> getAborters();
	public boolean isHandler();
	public boolean hasExceptionParameter();
	public InterfaceDeclaration getExceptionParameter() throws ResolutionException;
	/**
	 * NullStep derives this from its rethrow flag or from its HandlerConnector.
	 */
	public ContinuationAction getContinuationAction();
	
	// Parent substep
	
	public boolean hasParent();
	/**
	 * Use hasParent first; NullStep answers true there and returns whatever its constructor
	 * received here.
	 */
	public Step getParent();
	
	// Get the original source step declaration
	
	public StepDeclaration getStepDeclaration() throws UnsupportedOperationException;

}
