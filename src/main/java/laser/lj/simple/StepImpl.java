/*
 * Adapts one resolved step declaration to the client-facing Step interface by translating
 * resolved-AST declarations, bindings, connectors and exceptions into their client counterparts.
 * Relations such as parent, substeps, handlers, reactions and requisites are answered by building
 * fresh StepImpl or NullStep wrappers around a connector's source or target. The connector that
 * links this step to its parent decides whether the step is a substep, handler, reaction or
 * requisite, and so which cardinality, trigger and parameter queries return values. Checked
 * resolved-AST ResolutionExceptions are rethrown as the client ResolutionException, keeping only
 * their message or toString text. Enums cross between the two layers by constant name through
 * valueOf, so both sides must share constant names.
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
import laser.lj.InterfaceDeclaration.DeclarationKind;
import laser.lj.InterfaceDeclarationSet;
import laser.lj.Matcher;
import laser.lj.ResolutionException;
import laser.lj.ScopeBinding;
import laser.lj.Step;
import laser.lj.ast.resolved.ChannelBinding;
import laser.lj.ast.resolved.Connector;
import laser.lj.ast.resolved.ConstantBinding;
import laser.lj.ast.resolved.HandlerConnector;
import laser.lj.ast.resolved.ReactionConnector;
import laser.lj.ast.resolved.RequisiteConnector;
import laser.lj.ast.resolved.SimpleRequisiteConnector;
import laser.lj.ast.resolved.StepDeclaration;
import laser.lj.ast.resolved.SubstepConnector;
import laser.lj.ast.structure.StepDeclaration.StepKind;
import laser.lj.template.AggregateInstanceDescriptor;

/**
 * Implementation of the interface intended for use by clients.
 *
 */

class StepImpl implements Step {
	
	/**
	 * The wrapped declaration. Equality and hash code both delegate to it, so two wrappers around
	 * equal declarations are interchangeable as map keys or set members.
	 */
	private StepDeclaration step;
	
	/**
	 * C'tor
	 * @param step
	 */
	public StepImpl(StepDeclaration step) {
		this.step = step;
	}
		
	/**
	 * Only another StepImpl with an equal declaration is equal; a NullStep or any other Step
	 * implementation never is. hashCode below agrees with this rule.
	 */
	public boolean equals(Object o) {
		if(o instanceof StepImpl) {
			return ((StepImpl)o).step.equals(this.step);
		}
		else return false;
	}

	public InterfaceDeclaration getAgentDeclaration() {
		return getInterfaceDeclaration("agent");
	}
	
	/**
	 * Collects each binding on the parent connector whose child-side declaration has the given
	 * name, converting each one through wrapBinding. A step without a parent connector yields an
	 * empty set. The first resolution failure aborts the loop and is rethrown with the original
	 * message only.
	 */
	public Set<Binding> getBindingsFor(String name) throws ResolutionException {
		Set<Binding> bindings = new HashSet<Binding>();
		if(getConnector()!=null) {
			for(laser.lj.ast.resolved.Binding binding :
				getConnector().getBindings()) {
				try {
					if(binding.getDeclarationInChild().getName().equals(name)) {
						bindings.add(wrapBinding(binding));
					}					
				} catch (laser.lj.ast.resolved.ResolutionException e) {
					throw new ResolutionException(e.getMessage());
				}
			}
		}
		return bindings;
	}
	
	/**
	 * Only a substep connector carries a cardinality, so any other connector, or none, yields
	 * null; wrapDeclaration also gives null when the cardinality has no parameter declaration.
	 */
	public InterfaceDeclaration getCardinalityControllingParameter() throws ResolutionException {
		if(getConnector() instanceof SubstepConnector) {
			try {
				return wrapDeclaration(
						((SubstepConnector)getConnector()).getCardinality().getParameterDeclaration());
			} catch (laser.lj.ast.resolved.ResolutionException e) {
				throw new ResolutionException(e.toString());
			}
		}
		else return null;
	}
		
	public String getCardinalityPredicate() {
		if(getConnector() instanceof SubstepConnector) {
			return ((SubstepConnector)getConnector()).getCardinality().getPredicateExpression();
		}
		else return null;
	}

	/**
	 * Keeps only scope bindings in CONSTRAIN mode among the named bindings. None yields null, one
	 * is returned, and a second match raises ResolutionException.
	 */
	public ScopeBinding getConstraintFor(String name) throws ResolutionException {
		ScopeBinding found = null;
		for(Binding binding :
			getBindingsFor(name)) {
			if( (binding instanceof ScopeBinding) &&
					((ScopeBinding)binding).getMode() == ScopeBinding.Mode.CONSTRAIN) {
					if(found == null) {
						found = (ScopeBinding)binding;
					}
					else {
						throw new ResolutionException("Mutiple resolutions for " + name + "found.");
					}
				}			
		}
		return found;
	}
	
	/**
	 * Maps the handler's action by constant name, so a resolved constant X becomes
	 * ContinuationAction.X; valueOf throws IllegalArgumentException if the client enum lacks that
	 * name.
	 */
	public ContinuationAction getContinuationAction() {
		if(getConnector() instanceof HandlerConnector) {
			
			return ContinuationAction.valueOf(
					((HandlerConnector)getConnector()).getContinuationAction().toString());		
		}
		else return null;
	}

	public InterfaceDeclaration getDeadlineDeclaration() {
		return this.getInterfaceDeclaration("deadline");
	}
	
	/**
	 * Scans the declarations in their stored order and keeps those whose kind, mapped by name to
	 * the client DeclarationKind, equals the requested kind. Each match becomes a new wrapper.
	 */
	public InterfaceDeclarationSet getDeclarations(
			DeclarationKind kind) {
		InterfaceDeclarationSet decls = new InterfaceDeclarationSet();
		for(laser.lj.ast.resolved.InterfaceDeclaration decl :
			step.getDeclarations()) {
			if(DeclarationKind.valueOf(decl.getDeclarationKind().toString()) == kind) {
				decls.add(wrapDeclaration(decl));
			}
		}
		return decls;
	}
	
	public InterfaceDeclaration getExceptionParameter() throws ResolutionException {
		if(this.isHandler()) {
			try {
				return wrapDeclaration(((HandlerConnector)getConnector()).getParameterDeclaration());
			} catch (laser.lj.ast.resolved.ResolutionException e) {
				throw new ResolutionException(e.toString());
			}
		}
		else return null;
	}
	
	/**
	 * Matches by equals against each handler's exception template; a handler with no template
	 * never matches.
	 */
	public Step getHandlerFor(final AggregateInstanceDescriptor template) throws ResolutionException {
		return this.getHandlerFor(template, new Matcher() {
		
			public boolean matches(AggregateInstanceDescriptor o1, Object o2) {
				if(o1==null) {
					return false;
				}
				else {
					return o1.equals(o2);
				}
			}			
		});
	}

	/**
	 * Returns the first handler, in the declaration's handler order, whose exception template the
	 * matcher accepts. A matching handler without a target gives a NullStep built from this step
	 * and that connector, and no match at all gives NullStep(this, true).
	 */
	public Step getHandlerFor(Serializable object, Matcher matcher)
			throws ResolutionException {
		for(HandlerConnector conn :
			step.getHandlers()) {
			if(matcher.matches(conn.getException(), object)) {
				try {
					if(conn.getTarget()==null) {
						return new NullStep(this, conn);
					}
					else {
						return new StepImpl(conn.getTarget());			
					}
				} catch (laser.lj.ast.resolved.ResolutionException e) {
					throw new ResolutionException(e.toString());
				}
			}				
		}
		return new NullStep(this, true);
	}

	/**
	 * Maps every handler the same way getHandlerFor maps a match, keeping handler order, so
	 * targetless handlers appear as NullStep entries in the list.
	 */
	public List<Step> getHandlers() throws ResolutionException {
		List<Step> steps = new ArrayList<Step>();
		for(HandlerConnector conn :
			step.getHandlers()) {
			try {
				if(conn.getTarget()==null) {
					steps.add(new NullStep(this, conn));
				}
				else {
					steps.add(new StepImpl(conn.getTarget()));
				}					
			} catch (laser.lj.ast.resolved.ResolutionException e) {
				throw new ResolutionException(e.toString());
			}				
		}
		return steps;
	}

	/**
	 * IN parameters are gathered first and IN_OUT parameters appended to the same set.
	 */
	public InterfaceDeclarationSet getInputParameters() {
		InterfaceDeclarationSet decls = 
			getDeclarations(DeclarationKind.IN_PARAMETER);
		decls.addAll(getDeclarations(DeclarationKind.IN_OUT_PARAMETER));
		
		return decls;
	}

	/**
	 * Returns the first declaration whose name equals the argument, skipping unnamed declarations,
	 * or null if none matches. getAgentDeclaration and getDeadlineDeclaration rely on this with
	 * fixed names.
	 */
	public InterfaceDeclaration getInterfaceDeclaration(String name) {
		for(laser.lj.ast.resolved.InterfaceDeclaration decl : 
			step.getDeclarations()) {
			if(decl.getName()!=null && decl.getName().equals(name)) {
				return wrapDeclaration(decl);
			}
		}
		return null;
	}
	
	/**
	 * A step that is not a substep counts as occurring exactly once, so both cardinality bounds
	 * default to 1.
	 */
	public int getMaximumCardinality() {
		if(getConnector() instanceof SubstepConnector) {
			return ((SubstepConnector)getConnector()).getCardinality().getUpperBound();
		}
		else return 1;
	}
	
	public InterfaceDeclaration getMessageParameter() throws ResolutionException {
		if(this.isReaction()) {
			try {
				return wrapDeclaration(((ReactionConnector)getConnector()).getParameterDeclaration());
			} catch (laser.lj.ast.resolved.ResolutionException e) {
				throw new ResolutionException(e.toString());
			}
		}
		else return null;
	}

	/**
	 * Same default as the maximum: without a substep connector the lower bound is 1, which also
	 * keeps isOptional false.
	 */
	public int getMinimumCardinality() {
		if(getConnector() instanceof SubstepConnector) {
			return ((SubstepConnector)getConnector()).getCardinality().getLowerBound();
		}
		else return 1;
	}
	
	public String getName() {
		return step.getStepName();
	}

	/**
	 * OUT parameters are gathered first and IN_OUT parameters appended, mirroring
	 * getInputParameters.
	 */
	public InterfaceDeclarationSet getOutputParameters() {
		InterfaceDeclarationSet decls = 
			getDeclarations(DeclarationKind.OUT_PARAMETER);
		decls.addAll(
				getDeclarations(DeclarationKind.IN_OUT_PARAMETER));
		
		return decls;
	}
	
	/**
	 * Builds the union of the four parameter kinds, added in the order IN, OUT, IN_OUT, LOCAL.
	 */
	public InterfaceDeclarationSet getParameters() {
		InterfaceDeclarationSet decls = 
			getDeclarations(DeclarationKind.IN_PARAMETER);
		decls.addAll(getDeclarations(DeclarationKind.OUT_PARAMETER));
		decls.addAll(
				getDeclarations(DeclarationKind.IN_OUT_PARAMETER));
		decls.addAll(
				getDeclarations(DeclarationKind.LOCAL_PARAMETER));		
		return decls;
	}	

	/**
	 * The parent is the source of the connector linking this step; a top-level step has no
	 * connector and receives NullStep(this).
	 */
	public Step getParent() {
		if(this.hasParent()) {
			return new StepImpl(getConnector().getSource());
		}
		else  {
			return new NullStep(this);
		}
	}
	
	/**
	 * A missing postrequisite gives NullStep(this); otherwise the connector's target is wrapped,
	 * with resolution failures rethrown.
	 */
	public Step getPostrequisite() throws ResolutionException {
		RequisiteConnector req = step.getPostrequisite();
		if(req==null) {
			return new NullStep(this);
		}
		try {
			return new StepImpl(req.getTarget());
		} catch (laser.lj.ast.resolved.ResolutionException e) {
			throw new ResolutionException(e.toString());
		}
	}
	
	/**
	 * Only a simple requisite carries a predicate expression and exception template; any other or
	 * missing requisite yields null here and in the three methods that follow.
	 */
	public String getPostrequisiteExpression() {
		RequisiteConnector req = step.getPostrequisite();
		if(req instanceof SimpleRequisiteConnector) {
			return ((SimpleRequisiteConnector)req).getPredicateExpression();
		} else return null;
	}
	
	public AggregateInstanceDescriptor getPostrequisiteExpressionException() {
		RequisiteConnector req = step.getPostrequisite();
		if(req instanceof SimpleRequisiteConnector) {
			return ((SimpleRequisiteConnector)req).getExceptionTemplate();
		} else return null;
	}
	
	public AggregateInstanceDescriptor getPrerequisiteExpressionException() {
		RequisiteConnector req = step.getPrerequisite();
		if(req instanceof SimpleRequisiteConnector) {
			return ((SimpleRequisiteConnector)req).getExceptionTemplate();
		} else return null;
	}
	
	/**
	 * Mirrors getPostrequisite for the prerequisite connector.
	 */
	public Step getPrerequisite() throws ResolutionException {
		RequisiteConnector req = step.getPrerequisite();
		if(req==null) {
			return new NullStep(this);
		}
		try {
			return new StepImpl(req.getTarget());
		} catch (laser.lj.ast.resolved.ResolutionException e) {
			throw new ResolutionException(e.toString());
		}
	}
	
	public String getPrerequisiteExpression() {
		RequisiteConnector req = step.getPrerequisite();
		if(req instanceof SimpleRequisiteConnector) {
			return ((SimpleRequisiteConnector)req).getPredicateExpression();
		} else return null;
	}
	

	/**
	 * Matches by equals against each reaction's message template; a reaction with no template
	 * never matches.
	 */
	public Step getReactionFor(final AggregateInstanceDescriptor template) throws ResolutionException {
		return this.getReactionFor(template, new Matcher() {
		
			public boolean matches(AggregateInstanceDescriptor o1, Object o2) {
				if(o1==null) {
					return false;
				}
				else {
					return o1.equals(o2);
				}
			}			
		});
	}

	/**
	 * Returns the first reaction whose message template the matcher accepts. Unlike handlers, a
	 * match always wraps its target, and no match yields NullStep(this).
	 */
	public Step getReactionFor(Serializable object, Matcher matcher)
			throws ResolutionException {
		for(ReactionConnector conn :
			step.getReactions()) {
			if(matcher.matches(conn.getMessage(), object)) {
				try {
					return new StepImpl(conn.getTarget());				
				} catch (laser.lj.ast.resolved.ResolutionException e) {
					throw new ResolutionException(e.toString());
				}
			}				
		}
		return new NullStep(this);
	}

	/**
	 * Wraps every reaction target in reaction order; a resolution failure on any one aborts the
	 * whole list.
	 */
	public List<Step> getReactions() throws ResolutionException {
		List<Step> steps = new ArrayList<Step>();
		for(ReactionConnector conn :
			step.getReactions()) {
			try {
				steps.add(new StepImpl(conn.getTarget()));					
			} catch (laser.lj.ast.resolved.ResolutionException e) {
				throw new ResolutionException(e.toString());
			}				
		}
		return steps;
	}

	/**
	 * The index follows the order of step.getSubsteps(); an out-of-range index raises
	 * IndexOutOfBoundsException from the list.
	 */
	public Step getSubstepAt(int i) throws ResolutionException, IndexOutOfBoundsException {
		try {
			return new StepImpl(
					step.getSubsteps().get(i).getTarget());
		} catch (laser.lj.ast.resolved.ResolutionException e) {
			throw new ResolutionException(e.toString());
		}
	}

	/**
	 * Wraps every substep target in declaration order, so getSubstepAt(i) and element i of this
	 * list wrap the same target.
	 */
	public List<Step> getSubsteps() throws ResolutionException {
		List<Step> steps = new ArrayList<Step>();
		for(SubstepConnector conn :
			step.getSubsteps()) {
			try {
				steps.add(new StepImpl(conn.getTarget()));					
			} catch (laser.lj.ast.resolved.ResolutionException e) {
				throw new ResolutionException(e.toString());
			}				
		}
		return steps;
	}

	public boolean hasAgentDeclaration() {
		if(this.getAgentDeclaration()!=null) {
			return true;
		}
		else return false;
	}
	
	/**
	 * A resolution failure is reported as false here, whereas the parameter queries below report
	 * true when resolution fails.
	 */
	public boolean hasBinding(String name) {
		try {
			if(getBindingsFor(name).size() > 0) {
				return true;
			}
			else return false;
		} catch (ResolutionException e) {
			return false;
		}
	}
	
	/**
	 * A resolution failure is reported as true: the substep connector exists even though its
	 * parameter declaration could not be resolved.
	 */
	public boolean hasCardinalityControllingParameter() {
		try {
			if(this.getCardinalityControllingParameter()!=null) {
				return true;
			}
			else return false;
		} catch (ResolutionException e) {
			return true;
		}
	}
	
	public boolean hasCardinalityPredicate() {
		if(this.getCardinalityPredicate()!=null) {
			return true;
		}
		else return false;
	}
	
	public boolean hasDeadlineDeclaration() {
		if(this.getDeadlineDeclaration()!=null) {
			return true;
		}
		else return false;
	}
	
	/**
	 * True whenever the handler parameter either resolves to a declaration or fails to resolve;
	 * non-handlers give false.
	 */
	public boolean hasExceptionParameter() {
		try {
			if(this.getExceptionParameter()!=null) {
				return true;
			}
			else return false;
		} catch (ResolutionException e) {
			return true;
		}
	}

	public int hashCode() {
		return step.hashCode();
	}

	/**
	 * Same rule as hasExceptionParameter, applied to the message parameter of a reaction.
	 */
	public boolean hasMessageParameter() {
		try {
			if(this.getMessageParameter()!=null) {
				return true;
			}
			else return false;
		} catch (ResolutionException e) {
			return true;
		}
	}

	public boolean hasParent() {
		if(this.getConnector()!=null) {
			return true;
		}
		else return false;
	}

	/**
	 * Only a non-simple requisite connector counts as a postrequisite step; a simple one is
	 * reported through hasPostrequisiteExpression instead. A step with a simple postrequisite
	 * predicate thus returns false here and true there.
	 */
	public boolean hasPostrequisite() {
		RequisiteConnector conn = step.getPostrequisite();
		if(conn != null && !(conn instanceof SimpleRequisiteConnector)) {
			return true;
		}
		else return false;
	}
	
	public boolean hasPostrequisiteExpression() {
		if(getPostrequisiteExpression()!=null) {
			return true;
		}
		else return false;
	}

	/**
	 * Same split as hasPostrequisite, applied to the prerequisite connector.
	 */
	public boolean hasPrerequisite() {
		RequisiteConnector conn = step.getPrerequisite();
		if(conn != null && !(conn instanceof SimpleRequisiteConnector)) {
			return true;
		}
		else return false;
	}
	
	public boolean hasPrerequisiteExpression() {
		if(getPrerequisiteExpression()!=null) {
			return true;
		}
		else return false;
	}

	/**
	 * Finds the argument among this step's substeps by comparing its parent connector with each
	 * substep connector. For example, if its connector is the third substep connector, the result
	 * is 2. Arguments that are not StepImpl, or are not substeps of this step, give -1.
	 */
	public int indexOf(Step step) {
		int i = 0;
		for(SubstepConnector conn :
			this.step.getSubsteps()) {
			if(step instanceof StepImpl) {
				if(conn.equals(((StepImpl)step).getConnector())) {
					return i;
				}
				i++;
			}
		}
		return -1;
	}
	
	public boolean isChoice() {
		if(step.getStepKind() == StepKind.CHOICE) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * A resolution failure, including more than one constraining binding for the name, is reported
	 * as true.
	 */
	public boolean isConstrainedParameter(String name) {
		try {
			if(getConstraintFor(name) != null) {
				return true;
			}
			else return false;
		} catch (ResolutionException e) {
			return true;
		}
	}

	public boolean isHandler() {
		return getConnector() instanceof HandlerConnector;
	}

	public boolean isLeaf() {
		if(step.getStepKind() == StepKind.LEAF) {
			return true;
		}
		else {
			return false;
		}
	}

	public boolean isNull() {
		return false;
	}
	
	/**
	 * A substep is optional when its lower bound is 0. For example, cardinality 0..1 is optional
	 * but not repeatable, while 1..3 is repeatable but not optional.
	 */
	public boolean isOptional() {
		if(getConnector() instanceof SubstepConnector) {
			if(((SubstepConnector)getConnector()).getCardinality().getLowerBound() == 0) {
				return true;
			}
			else return false;
		}
		else return false;
	}

	public boolean isParallel() {
		if(step.getStepKind() == StepKind.PARALLEL) {
			return true;
		}
		else {
			return false;
		}
	}
	
	public boolean isReaction() {
		return getConnector() instanceof ReactionConnector;
	}
	
	public boolean isReference() {
		return step.isReference();
	}
	
	/**
	 * A substep is repeatable when its upper bound exceeds 1; steps without a substep connector
	 * are neither repeatable nor optional.
	 */
	public boolean isRepeatable() {
		if(getConnector() instanceof SubstepConnector) {
			if(((SubstepConnector)getConnector()).getCardinality().getUpperBound() > 1) {
				return true;
			}
			else return false;
		}
		else return false;
	}

	public boolean isRequisite() {
		return getConnector() instanceof RequisiteConnector;
	}
	
	public boolean isSequential() {
		if(step.getStepKind() == StepKind.SEQUENTIAL) {
			return true;
		}
		else {
			return false;
		}
	}

	public boolean isTry() {
		if(step.getStepKind() == StepKind.TRY) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Integer.MAX_VALUE marks an unbounded upper bound; the default maximum of 1 for non-substeps
	 * is never unbounded.
	 */
	public boolean isUnbounded() {
		if(getMaximumCardinality() == Integer.MAX_VALUE) {
			return true;
		}
		else return false;
	}

	/**
	 * The connector from the parent to this step, null for a top-level step. Every query about
	 * what kind of child this step is goes through here.
	 */
	private Connector getConnector() {
		return step.getParentNode();
	}
	
	/**
	 * Converts each of the three resolved binding kinds into its client counterpart, mapping modes
	 * by constant name and wrapping the parent, channel and child declarations. Field accessor
	 * lists and templates are passed on as returned. Any other binding class raises
	 * UnsupportedOperationException.
	 */
	private Binding wrapBinding(laser.lj.ast.resolved.Binding binding) throws ResolutionException {
		if(binding instanceof laser.lj.ast.resolved.ScopeBinding) {
			laser.lj.ast.resolved.ScopeBinding scope =
				(laser.lj.ast.resolved.ScopeBinding)binding;
			try {
				return new ScopeBinding(
						ScopeBinding.Mode.valueOf(scope.getMode().toString()),
						wrapDeclaration(scope.getDeclarationInParent()),
						scope.getFieldAccessorsForDeclarationInParent(),
						wrapDeclaration(scope.getDeclarationInChild()),
						scope.getFieldAccessorsForDeclarationInChild());
			} catch (laser.lj.ast.resolved.ResolutionException e) {
				throw new ResolutionException(e.toString());
			}
		} else if(binding instanceof ChannelBinding) {
			ChannelBinding channel =
				(ChannelBinding)binding;
			try {				
				return new laser.lj.ChannelBinding(
						laser.lj.ChannelBinding.Mode.valueOf(channel.getMode().toString()),
						wrapDeclaration(channel.getChannelDeclaration()),
						wrapDeclaration(channel.getDeclarationInChild()),
						channel.getFieldAccessorsForDeclarationInChild());
			} catch (laser.lj.ast.resolved.ResolutionException e) {
				throw new ResolutionException(e.toString());
			}
						
		} else if(binding instanceof ConstantBinding) {
			ConstantBinding constant =
				(ConstantBinding)binding;
			try {				
				return new laser.lj.ConstantBinding(
						wrapDeclaration(constant.getDeclarationInChild()),						
						constant.getFieldAccessorsForDeclarationInChild(),
						constant.getTemplate());
			} catch (laser.lj.ast.resolved.ResolutionException e) {
				throw new ResolutionException(e.toString());
			}
						
		} else {
			throw 
			new UnsupportedOperationException("Unexpected binding class");
		}
	}
	
	/**
	 * Null in gives null out; otherwise a new client declaration is built with the same kind,
	 * mapped by name, and the same name and template.
	 */
	private InterfaceDeclaration wrapDeclaration(
			laser.lj.ast.resolved.InterfaceDeclaration decl) {
		if(decl != null) {
			return new InterfaceDeclaration(
					DeclarationKind.valueOf(decl.getDeclarationKind().toString()),
					decl.getName(),
					decl.getTemplate());
		}
		else return null;
	}

	/**
	 * A handler is triggered by its exception template and a reaction by its message template;
	 * every other step has no trigger.
	 */
	public AggregateInstanceDescriptor getTrigger() {
		if(this.isHandler()) {
			return ((HandlerConnector)this.getConnector()).getException();
		}
		else if (this.isReaction()) {
			return ((ReactionConnector)this.getConnector()).getMessage();
		}
		else return null;
	}

	public Set<AggregateInstanceDescriptor> getAborters() {
		return step.getAborters();
	}

	/**
	 * Returns the wrapped resolved declaration itself, giving callers access to AST details the
	 * Step interface does not expose.
	 */
	public StepDeclaration getStepDeclaration() throws UnsupportedOperationException {
		return step;				
	}


}
