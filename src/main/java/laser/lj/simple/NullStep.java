/*
 * Placeholder Step with no kind, parameters, bindings, substeps, reactions or handlers: isNull is
 * its only true kind test, collections come back as new empty instances, and most lookups return
 * null. Requisite lookups and the descriptor-based reaction and handler lookups instead return
 * another NullStep whose parent is this one, so callers can keep walking without a null check. The
 * constructor used decides any extra role: the rethrow flag makes the continuation action RETHROW,
 * and a HandlerConnector makes the step a handler whose trigger and continuation action come from
 * that connector.
 */
package laser.lj.simple;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import laser.lj.Binding;
import laser.lj.ContinuationAction;
import laser.lj.InterfaceDeclaration;
import laser.lj.InterfaceDeclarationSet;
import laser.lj.Matcher;
import laser.lj.ResolutionException;
import laser.lj.ScopeBinding;
import laser.lj.Step;
import laser.lj.ast.resolved.HandlerConnector;
import laser.lj.ast.resolved.StepDeclaration;
import laser.lj.template.AggregateInstanceDescriptor;

class NullStep implements Step {

	/**
	 * Plain placeholder: connector stays null and rethrow false, so getContinuationAction returns
	 * null and isHandler returns false.
	 */
	NullStep(Step parent) {
		this.parent = parent;
	}
	
	/**
	 * With rethrow true, getContinuationAction returns RETHROW; connector is left null, so
	 * isHandler stays false and getTrigger returns null.
	 */
	NullStep(Step parent, boolean rethrow) {
		this.parent = parent;
		this.rethrow = rethrow;
	}

	/**
	 * Handler placeholder: a non-null connector makes isHandler true and supplies both getTrigger
	 * and the continuation action.
	 */
	NullStep(Step parent, HandlerConnector connector) {
		this.parent = parent;
		this.connector = connector;
	}

	@Override
	public boolean isLeaf() { return false; }

	@Override
	public boolean isSequential() { return false; }

	@Override
	public boolean isParallel() { return false; }

	@Override
	public boolean isChoice() { return false; }

	@Override
	public boolean isTry() { return false; }

	@Override
	public boolean isReference() { return false; }
	
	@Override
	public boolean isNull() { return true; }

	@Override
	public boolean isOptional() { return false; }

	@Override
	public boolean isRepeatable() { return false; }

	/**
	 * Exactly one occurrence: minimum and maximum are both 1.
	 */
	@Override
	public int getMinimumCardinality() { return 1; }

	@Override
	public int getMaximumCardinality() { return 1; }

	/**
	 * Each call builds a new empty set, so anything a caller adds to it is not kept by this step.
	 */
	@Override
	public InterfaceDeclarationSet getParameters() { return new InterfaceDeclarationSet(); }
	
	@Override
	public InterfaceDeclarationSet getInputParameters() { return new InterfaceDeclarationSet(); }
	
	@Override
	public InterfaceDeclarationSet getOutputParameters() { return new InterfaceDeclarationSet(); }

	@Override
	public InterfaceDeclarationSet getDeclarations(InterfaceDeclaration.DeclarationKind declarationKind) { return new InterfaceDeclarationSet(); }
	
	@Override
	public InterfaceDeclaration getInterfaceDeclaration(String name) { return null; }

	@Override
	public boolean hasAgentDeclaration() { return false; }
	
	@Override
	public InterfaceDeclaration getAgentDeclaration() { return null; }
	
	@Override
	public boolean hasDeadlineDeclaration() { return false; }
	
	@Override
	public InterfaceDeclaration getDeadlineDeclaration() { return null; }
	
	@Override
	public boolean hasBinding(String name) { return false; }
	
	@Override
	public Set<Binding> getBindingsFor(String name) { return new HashSet<Binding>(); }
	
	@Override
	public boolean hasPrerequisite() { return false; }
	
	/**
	 * Returns a fresh NullStep child even though hasPrerequisite is false; every call creates a
	 * new object, so two calls give different instances.
	 */
	@Override
	public Step getPrerequisite() { return new NullStep(this); }
	
	@Override
	public boolean hasPostrequisite() { return false; }
	
	@Override
	public Step getPostrequisite() { return new NullStep(this); }
	
	@Override
	public List<Step> getSubsteps() { return new ArrayList<Step>(); }
	
	/**
	 * Always throws, for any index including 0, since getSubsteps is empty.
	 */
	@Override
	public Step getSubstepAt(int index) throws IndexOutOfBoundsException {
		throw new IndexOutOfBoundsException("NullSteps do not have substeps!");
	}
	
	@Override
	public int indexOf(Step step) { return -1; }
	
	@Override
	public List<Step> getReactions() { return new ArrayList<Step>(); }

	@Override
	public Step getReactionFor(AggregateInstanceDescriptor exception) { return new NullStep(this); }

	@Override
	public List<Step> getHandlers() { return new ArrayList<Step>(); }

	@Override
	public Step getHandlerFor(AggregateInstanceDescriptor exception) { return new NullStep(this); }

	/**
	 * Order matters: the rethrow flag is checked first, so a rethrow step reports RETHROW even if
	 * a connector were set. Otherwise the connector's action is mapped by its toString() text, so
	 * an action whose text is RETHROW becomes ContinuationAction.RETHROW, and Enum.valueOf throws
	 * IllegalArgumentException for text with no matching constant.
	 */
	@Override
	public ContinuationAction getContinuationAction() {
		
		if(rethrow) return ContinuationAction.RETHROW;
		
		if(connector == null) return null;
		
		return ContinuationAction.valueOf(connector.getContinuationAction().toString());
		
	}

	/**
	 * True unconditionally; getParent returns the constructor argument unchanged.
	 */
	@Override
	public boolean hasParent() { return true; }

	@Override
	public Step getParent() { return parent; }

	@Override
	public InterfaceDeclaration getCardinalityControllingParameter() throws ResolutionException { return null; }

	@Override
	public ScopeBinding getConstraintFor(String name) throws ResolutionException { return null; }

	@Override
	public InterfaceDeclaration getExceptionParameter() throws ResolutionException { return null; }

	/**
	 * Unlike the descriptor overload, which returns a NullStep, this matcher-based lookup returns
	 * null.
	 */
	@Override
	public Step getHandlerFor(Serializable exception, Matcher matcher) throws ResolutionException { return null; }

	@Override
	public InterfaceDeclaration getMessageParameter() throws ResolutionException { return null; }

	/**
	 * Like the matcher-based handler lookup, this returns null instead of a NullStep.
	 */
	@Override
	public Step getReactionFor(Serializable exception, Matcher matcher) throws ResolutionException { return null; }

	@Override
	public boolean hasCardinalityControllingParameter() { return false; }

	@Override
	public boolean hasExceptionParameter() { return false; }

	@Override
	public boolean hasMessageParameter() { return false; }

	@Override
	public boolean isConstrainedParameter(String name) { return false; }

	/**
	 * True exactly when the step was built with a non-null HandlerConnector.
	 */
	@Override
	public boolean isHandler() {
		if(connector != null) return true;
		return false;
	}

	@Override
	public boolean isReaction() { return false; }

	@Override
	public boolean isRequisite() { return false; }

	@Override
	public boolean isUnbounded() { return false; }

	@Override
	public String getCardinalityPredicate() { return null; }

	@Override
	public String getPostrequisiteExpression() { return null; }

	@Override
	public String getPrerequisiteExpression() { return null; }

	@Override
	public boolean hasCardinalityPredicate() { return false; }

	@Override
	public boolean hasPostrequisiteExpression() { return false; }

	@Override
	public boolean hasPrerequisiteExpression() { return false; }

	@Override
	public String getName() { return ""; }

	/**
	 * The trigger is the connector's exception descriptor, or null for the two constructors
	 * without a connector.
	 */
	@Override
	public AggregateInstanceDescriptor getTrigger() { return connector == null ? null : connector.getException(); }

	@Override
	public Set<AggregateInstanceDescriptor> getAborters() { return new HashSet<AggregateInstanceDescriptor>(); }

	@Override
	public AggregateInstanceDescriptor getPostrequisiteExpressionException() { return null; }

	@Override
	public AggregateInstanceDescriptor getPrerequisiteExpressionException() { return null; }

	/**
	 * Always throws, so callers must check isNull before asking for a StepDeclaration.
	 */
	@Override
	public StepDeclaration getStepDeclaration() throws UnsupportedOperationException {
		throw new UnsupportedOperationException("Null Steps do not have an associated StepDeclaration.");
	}
	
	/**
	 * parent is set by every constructor, connector only by the third, and rethrow only by the
	 * second; otherwise rethrow keeps its default of false.
	 */
	private Step parent;
	private HandlerConnector connector;
	private boolean rethrow = false;

}
