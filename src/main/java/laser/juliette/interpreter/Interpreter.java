/*
 * Drives one agenda item through a life of phases: elaboration (binding parameters, waiting for
 * channels, reserving an agent), permission to start, prerequisite, running the substeps or
 * waiting for the agent, postrequisite and copy-out, and one final state. Control arrives as
 * callbacks from the agent (start, complete, terminate, optOut), from the resource manager,
 * channel service, timer and message monitor, and from child interpreters reporting through
 * routers. Each callback wraps its work in perform, which holds the lock shared by the
 * interpreters of one runtime factory. The lock is reentrant, so a child's report can run the
 * parent's code on the same thread and end the child before the call returns; that is why most
 * callbacks first check whether the phase is already ENDED.
 */
package laser.juliette.interpreter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import laser.juliette.ams.AMSException;
import laser.juliette.ams.AgendaItemImpl;
import laser.juliette.ams.IllegalTransition;
import laser.juliette.ams.InterpreterAgenda;
import laser.juliette.ams.InterpreterAgendaItem;
import laser.juliette.ams.InterpreterAgendaItem.State;
import laser.juliette.resource.AcquiredResource;
import laser.juliette.resource.AgentResourceReservation;
import laser.juliette.resource.IdentifiedResource;
import laser.juliette.resource.ReleasedResource;
import laser.juliette.runtime.DDGBuilder;
import laser.juliette.runtime.InitializationError;
import laser.juliette.runtime.MessageMonitor;
import laser.juliette.runtime.ObjectModel;
import laser.juliette.runtime.ResourceOperationGroup;
import laser.juliette.runtime.RuntimeFactory;
import laser.juliette.runtime.StepInterpreter;
import laser.lj.Binding;
import laser.lj.ChannelBinding;
import laser.lj.ConstantBinding;
import laser.lj.ContinuationAction;
import laser.lj.InterfaceDeclaration;
import laser.lj.Matcher;
import laser.lj.ScopeBinding;
import laser.lj.Step;
import laser.lj.template.AggregateInstanceDescriptor;

/**
 * The state machine of one step instance (an agenda item): it elaborates the
 * item, asks its parent for permission to start, runs the requisites, the
 * substeps, the handlers and the reactions of the step, and tells its parent
 * how the item ended. All interpreters of a process share one lock, their
 * runtime factory, so that parent and children never wait on each other.
 */
class Interpreter implements StepInterpreter, InterpreterContext, MessageMonitor.MessageListener {

	/**
	 * The lock is the runtime factory itself, and instantiate gives each child that same factory,
	 * so a whole process tree synchronizes on one object. Registering with the item lets other
	 * interpreters reach this one through getInterpreter(), as end, cancel and the permission
	 * decisions do.
	 */
	Interpreter(InterpreterAgendaItem item, ThreadGroup group) throws InitializationError {
		this.item = item;
		this.group = group;
		this.runtime = item.getRuntimeFactory();
		this.lock = runtime;
		try {
			this.step = item.getStep();
		} catch (AMSException e) {
			throw new InitializationError("Cannot read the step of " + item + ": " + e);
		}
		item.setInterpreter(this);
	}

	/**
	 * Creates a child item of this step instance, with its interpreter,
	 * reporting through the given router.
	 */
	InterpreterAgendaItem instantiate(Step child, SMEventRouter childRouter) {
		// The child's interpreter comes from the factory and is cast to this class, so parent and
		// router are set here rather than by the factory; a root made elsewhere keeps both null
		// and permits its own start. An InitializationError becomes unchecked because instantiate
		// runs inside perform.
		InterpreterAgendaItem childItem = new AgendaItemImpl(child, runtime);
		try {
			Interpreter interpreter = (Interpreter) runtime.getInterpreterFactory().createInterpreter(childItem);
			interpreter.parent = item;
			interpreter.router = childRouter;
		} catch (InitializationError e) {
			throw new RuntimeException(e);
		}
		return childItem;
	}

	// elaboration

	public void elaborate() {
		perform(new Work() {
			public void run() throws Exception {
				// Elaboration runs once; an item cancelled before its thread got here is already
				// ENDED. pending starts at 1 for this call itself and grows by one per channel
				// read or take and by one for an agent: one channel read plus an agent gives 3,
				// the closing elaborationStepDone leaves 2, and the item is ready once the channel
				// delivery and the agent reservation each take one more.
				if (phase != Phase.ELABORATING) {
					return;
				}
				pending = 1;
				bindParameters();
				if (step.hasAgentDeclaration()) {
					pending++;
					// The single unit added above is paid back only by resourceIdentifyFailed or
					// by the outcome of the reservation that resourceIdentifySucceeded goes on to
					// make.
					operations = runtime.getResourceManager().createNewGroup();
					operations.identify(item, step.getAgentDeclaration().getName(),
							step.getAgentDeclaration().getTemplate(), null);
					operations.close(group);
				}
				elaborationStepDone();
			}
		});
	}

	/**
	 * Sets the parameters of the item: locals from their templates, then
	 * what the bindings of its connector copy in, set or read from channels.
	 */
	private void bindParameters() throws Exception {
		ObjectModel model = runtime.getObjectModel();
		// A local is made from its template only while it is unset, so a value placed with
		// createParameter before elaboration is kept.
		for (InterfaceDeclaration decl : step.getDeclarations(InterfaceDeclaration.DeclarationKind.LOCAL_PARAMETER)) {
			if (decl.getTemplate() != null && item.getParameter(decl.getName()) == null) {
				item.createParameter(decl.getName(), model.create(decl.getTemplate()));
			}
		}
		for (InterfaceDeclaration decl : step.getParameters()) {
			// The parameter that controls the step's cardinality is not bound here; copy-out skips
			// it by the same rule.
			if (isControlledByCardinality(decl)) {
				continue;
			}
			for (Binding binding : step.getBindingsFor(decl.getName())) {
				String[] accessors = binding.getFieldAccessorsForDeclarationInChild();
				if (binding instanceof ScopeBinding) {
					ScopeBinding scope = (ScopeBinding) binding;
					if (scope.getMode() == ScopeBinding.Mode.COPY_IN
							|| scope.getMode() == ScopeBinding.Mode.COPY_IN_AND_OUT) {
						// COPY_IN reads the parent's parameter, descends through the parent-side
						// accessors and takes a copy through the object model; assign then sets
						// the whole child parameter or, with accessors, a part of it.
						Serializable source = parent.getParameter(scope.getDeclarationInParent().getName());
						Serializable value = model.copy(model.get(source,
								scope.getFieldAccessorsForDeclarationInParent()));
						assign(item, decl.getName(), accessors, value);
						if (ddg() != null) {
							ddg().copied(source, value, binding, scope.getMode());
						}
					}
				} else if (binding instanceof ConstantBinding) {
					assign(item, decl.getName(), accessors,
							model.create(((ConstantBinding) binding).getTemplate()));
				} else if (binding instanceof ChannelBinding) {
					ChannelBinding channel = (ChannelBinding) binding;
					ChannelBinding.Mode mode = channel.getMode();
					// WRITE bindings wait for finishCompletion. Every other mode adds one to
					// pending and records the child-side accessors under the parameter's name for
					// channelCompleted; the last argument is true for READ and TAKE and false for
					// READ_NO_WAIT and the remaining take mode.
					if (mode != ChannelBinding.Mode.WRITE) {
						pending++;
						reads.put(decl.getName(), accessors);
						if (mode == ChannelBinding.Mode.READ || mode == ChannelBinding.Mode.READ_NO_WAIT) {
							channels().read(item, decl.getName(), channel(channel),
									mode == ChannelBinding.Mode.READ);
						} else {
							channels().take(item, decl.getName(), channel(channel),
									mode == ChannelBinding.Mode.TAKE);
						}
					}
				}
			}
		}
	}

	/**
	 * One thing that elaboration waited for is done; when none is left, the
	 * item is posted to its agent, or starts by itself, or fails.
	 */
	private void elaborationStepDone() throws Exception {
		// Each source of delay calls this once; only the call that brings pending to zero goes on,
		// and one that arrives after cancellation is ignored.
		if (--pending > 0 || phase != Phase.ELABORATING) {
			return;
		}
		// Resource failures are gathered while the other delays run out, so the item ends
		// TERMINATED with all of them at once rather than at the first.
		if (!failures.isEmpty()) {
			end(State.TERMINATED, failures);
			if (router != null) {
				router.childElaborationFailed(item, failures);
			}
			return;
		}
		// READY is set before the parent hears of success because the parent's answer may run on
		// this thread under the same lock and cancel the item, which the ENDED check below
		// catches.
		phase = Phase.READY;
		if (router != null) {
			router.childElaborationSucceeded(item);
		}
		if (phase == Phase.ENDED) {
			return;
		}
		// An item with a reserved agent waits on the agent's agenda for start(); one without an
		// agent asks its parent for permission at once.
		if (agenda != null) {
			item.setState(State.POSTED);
			agenda.post(item);
		} else {
			wantToStart();
		}
	}

	public void resourceIdentifySucceeded(final String binding, final IdentifiedResource resource) {
		perform(new Work() {
			public void run() throws Exception {
				// Reaching an agent takes two stages: the identified resource is now reserved, and
				// the outcome comes back through agentReservationSucceeded or
				// agentReservationFailed.
				operations.reserveAgent(item, binding, resource);
			}
		});
	}

	public void resourceIdentifyFailed(final String binding, Object decl) {
		perform(new Work() {
			public void run() throws Exception {
				// A failure does not end the item here; it is collected and reported with the
				// others when pending reaches zero.
				failures.add(runtime.getObjectModel().createResourceUnknown(binding, item));
				elaborationStepDone();
			}
		});
	}

	public void agentReservationSucceeded(final String binding, final AgentResourceReservation agent) {
		perform(new Work() {
			public void run() throws Exception {
				// The reservation is stored as the parameter named by the agent declaration, and
				// its agenda is where elaborationStepDone posts the item and where end retracts
				// it.
				item.createParameter(binding, (Serializable) agent);
				agenda = agent.getAgenda();
				elaborationStepDone();
			}
		});
	}

	public void agentReservationFailed(final String binding, IdentifiedResource criteria) {
		perform(new Work() {
			public void run() throws Exception {
				failures.add(runtime.getObjectModel().createResourceUnavailable(binding, item));
				elaborationStepDone();
			}
		});
	}

	/**
	 * Elaboration only identifies and reserves an agent, so the acquire, release and share
	 * callbacks have no use here and report a failure if they arrive.
	 */
	public void resourceAcquireFailed(String binding, IdentifiedResource criteria) throws AMSException {
		throw new AMSException("The interpreter acquires no resource");
	}

	public void resourceAcquireSucceeded(String binding, AcquiredResource resource) throws AMSException {
		throw new AMSException("The interpreter acquires no resource");
	}

	public void resourceReleaseFailed(String binding, AcquiredResource resource) throws AMSException {
		throw new AMSException("The interpreter releases no resource");
	}

	public void resourceReleaseSucceeded(String binding, ReleasedResource resource) throws AMSException {
		throw new AMSException("The interpreter releases no resource");
	}

	public void shareSucceeded(String binding, AcquiredResource resource) throws AMSException {
		throw new AMSException("The interpreter shares no resource");
	}

	/**
	 * Read and take are handled alike; isNull is not consulted, so a channel's default is assigned
	 * like any delivered value.
	 */
	public void readCompleted(String name, Serializable object, boolean isNull) {
		channelCompleted(name, object);
	}

	public void takeCompleted(String name, Serializable object, boolean isNull) {
		channelCompleted(name, object);
	}

	/**
	 * A channel delivered a parameter; elaboration goes on on a thread of
	 * its own, for the channel service may be calling back from a write.
	 */
	private void channelCompleted(final String name, final Serializable object) {
		perform(new Work() {
			public void run() throws Exception {
				// A delivery after cancellation is dropped. The value is assigned under the lock,
				// but pending falls on a new thread, so the channel service's call returns before
				// elaboration can go on to post or start the item.
				if (phase != Phase.ELABORATING) {
					return;
				}
				assign(item, name, reads.get(name), object);
				new InterpreterThread(group, item, new Runnable() {
					public void run() {
						perform(new Work() {
							public void run() throws Exception {
								elaborationStepDone();
							}
						});
					}
				}).start();
			}
		});
	}

	// starting

	public void start() throws IllegalTransition {
		// The state checks and the request to start share one hold of the lock, so no other
		// callback runs between them. If the parent refuses within this call, it cancels the item,
		// which is then RETRACTED, and the agent gets IllegalTransition instead of a normal
		// return.
		synchronized (lock) {
			if (item.getState() != State.POSTED || phase != Phase.READY) {
				throw new IllegalTransition("Cannot start " + item + " in state " + item.getState());
			}
			perform(new Work() {
				public void run() throws Exception {
					wantToStart();
				}
			});
			if (item.getState() == State.RETRACTED) {
				throw new IllegalTransition(item + " was not permitted to start");
			}
		}
	}

	private void wantToStart() {
		// A root item, having no router, permits itself; any other waits for its parent to answer
		// with permitStart or cancel.
		phase = Phase.STARTING;
		if (ddg() != null) {
			ddg().starting(item);
		}
		if (router == null) {
			permitStart();
		} else {
			router.childWantsPermissionToStart(item);
		}
	}

	/**
	 * The parent permits the item to start: its prerequisite runs, its
	 * deadline timer starts, and then its substeps, or its agent's work.
	 */
	void permitStart() {
		perform(new Work() {
			public void run() throws Exception {
				// The item is STARTED before its prerequisite runs, so an agent may call
				// complete() while the prerequisite is still going; the completing flag holds that
				// call until runStep.
				phase = Phase.PREREQUISITE;
				item.setState(State.STARTED);
				if (ddg() != null) {
					ddg().started(item);
				}
				if (router != null) {
					router.childStarted(item);
				}
				// Messages are heard only from here on, so aborters and reactions apply only to
				// started items; end removes the listener.
				if (runtime.getMessageMonitor() != null) {
					runtime.getMessageMonitor().addMessageListener(Interpreter.this);
				}
				// The deadline parameter becomes a duration through the object model; timerStarted
				// lets end clear the timer and lets timerExpired ignore a late expiry.
				if (step.hasDeadlineDeclaration()) {
					long duration = runtime.getObjectModel().getDuration(
							item.getParameter(step.getDeadlineDeclaration().getName()));
					timerStarted = true;
					runtime.getTimerService().startTimer(item, duration);
				}
				// requisite returns true when the item must wait for a prerequisite step or was
				// already terminated by a failed expression; in either case runStep is left to
				// childCompleted or never happens.
				if (!requisite(step.hasPrerequisite(), step.getPrerequisite(),
						step.getPrerequisiteExpression(), step.getPrerequisiteExpressionException())) {
					runStep();
				}
			}
		});
	}

	/**
	 * Runs the step: a leaf waits for its agent (one without an agent is done
	 * at once); the other kinds elaborate their substeps.
	 */
	private void runStep() throws Exception {
		phase = Phase.RUNNING;
		// A leaf with an agent returns here and waits for complete(); if the agent already called
		// complete() during the prerequisite, the completion happens now.
		if (step.isLeaf()) {
			if (agenda == null || completing) {
				completeStep();
			}
			return;
		}
		// The per-run state is reset because a RESTART continuation calls runStep again on the
		// same interpreter after cancelling the old children.
		edges.clear();
		current = 0;
		chosen = null;
		failed.clear();
		waiting.clear();
		for (Step substep : step.getSubsteps()) {
			edges.add(newController(substep));
		}
		if (edges.isEmpty()) {
			completeStep();
		} else if (step.isSequential() || step.isTry()) {
			edges.get(0).elaborateChildren();
			progress();
		} else {
			for (UnitEdgeController edge : edges) {
				edge.elaborateChildren();
			}
			progress();
		}
	}

	private UnitEdgeController newController(Step substep) throws Exception {
		// A substep whose count comes from a collection parameter, one that occurs exactly once
		// with no predicate, and every other cardinality each get their own controller kind.
		if (substep.hasCardinalityControllingParameter()) {
			return new CollectionBoundedEdgeController(group, substep, item,
					substep.getCardinalityControllingParameter());
		} else if (substep.getMinimumCardinality() == 1 && substep.getMaximumCardinality() == 1
				&& !substep.hasCardinalityPredicate()) {
			return new UnitEdgeController(group, substep, item);
		} else {
			return new NonUnitEdgeController(group, substep, item);
		}
	}

	/**
	 * Moves a sequential step to its next substep, and completes a
	 * sequential or parallel step whose substeps are all done.
	 */
	private void progress() throws Exception {
		// No progress is made while a handler runs or exceptions wait for one, since its
		// continuation may complete, restart or terminate the step. Choice and try steps fall
		// through here; childSucceeded and alternativeFailed move them on instead.
		if (phase != Phase.RUNNING || handler != null || !waiting.isEmpty()) {
			return;
		}
		if (step.isSequential()) {
			// The loop passes over substeps found done right after elaboration: with three
			// substeps, the first finishing moves current to 1 and elaborates it; if that one
			// reports done, current moves to 2; when current reaches 3 the step completes.
			while (edges.get(current).isDone()) {
				if (++current == edges.size()) {
					completeStep();
					return;
				}
				edges.get(current).elaborateChildren();
			}
		} else if (step.isParallel()) {
			for (UnitEdgeController edge : edges) {
				if (!edge.isDone()) {
					return;
				}
			}
			completeStep();
		}
	}

	// the agent's transitions

	public void complete() throws IllegalTransition {
		synchronized (lock) {
			// Only a started leaf can be completed, and only once.
			if (item.getState() != State.STARTED || !step.isLeaf() || completing) {
				throw new IllegalTransition("Cannot complete " + item + (item.getState() != State.STARTED
					? " in state " + item.getState() : completing ? ": it is completing" : ": it is not a leaf"));
			}
			completing = true;
			// Outside RUNNING the flag alone records the request, and runStep completes the item
			// once the prerequisite is through; a failed prerequisite ends the item first.
			if (phase == Phase.RUNNING) {
				perform(new Work() {
					public void run() throws Exception {
						completeStep();
					}
				});
			}
		}
	}

	public void terminate(final Serializable exception) throws IllegalTransition {
		synchronized (lock) {
			// The agent's exception becomes the only member of the set that the parent's handlers
			// match against.
			if (item.getState() != State.STARTED || phase == Phase.ENDED) {
				throw new IllegalTransition("Cannot terminate " + item + " in state " + item.getState());
			}
			perform(new Work() {
				public void run() throws Exception {
					terminateStep(Collections.singleton(exception));
				}
			});
		}
	}

	public void optOut() throws IllegalTransition {
		synchronized (lock) {
			// optional is never set within this class and defaults to false, so an item not marked
			// elsewhere cannot be opted out of even when posted.
			if (item.getState() != State.POSTED || !optional) {
				throw new IllegalTransition("Cannot opt out of " + item + " in state " + item.getState());
			}
			perform(new Work() {
				public void run() throws Exception {
					end(State.OPTED_OUT, null);
					if (router != null) {
						router.childOptedOut(item);
					}
				}
			});
		}
	}

	public void timerExpired() {
		perform(new Work() {
			public void run() throws Exception {
				// An expiry after the item ended or its timer was cleared is ignored; otherwise
				// the item terminates with the object model's deadline exception.
				if (phase != Phase.ENDED && timerStarted) {
					timerStarted = false;
					terminateStep(Collections.singleton(runtime.getObjectModel().createDeadlineExpired(item)));
				}
			}
		});
	}

	/**
	 * A message: an active step that it aborts terminates; a reaction of the
	 * step that it triggers runs.
	 */
	public void messageReceived(final Serializable message) {
		perform(new Work() {
			public void run() throws Exception {
				if (phase == Phase.ENDED) {
					return;
				}
				Matcher matcher = runtime.getObjectModel().getMatcher();
				// Aborters are checked first, and the first that matches terminates the step
				// without any reaction being run.
				for (AggregateInstanceDescriptor aborter : step.getAborters()) {
					if (matcher.matches(aborter, message)) {
						terminateStep(Collections.singleton(runtime.getObjectModel().createStepAborted(item)));
						return;
					}
				}
				// getReactionFor returns a step whose isNull tells that no reaction matched. A
				// reaction child reports through a reaction router, gets its message parameter
				// before elaboration, and is kept in reactions with its triggering message for the
				// DDG and for end.
				Step reaction = step.getReactionFor(message, matcher);
				if (!reaction.isNull()) {
					InterpreterAgendaItem child = instantiate(reaction, new ReactionSMEventRouter(Interpreter.this));
					if (reaction.hasMessageParameter()) {
						child.createParameter(reaction.getMessageParameter().getName(), message);
					}
					reactions.put(child, message);
					elaborate(child);
				}
			}
		});
	}

	// ending

	/**
	 * The work of the step is done: its postrequisite runs, then it completes.
	 */
	private void completeStep() throws Exception {
		// Both the leaf path and the composite path lead here; a postrequisite step later calls
		// back into childCompleted, which calls finishCompletion because the phase is
		// POSTREQUISITE.
		phase = Phase.POSTREQUISITE;
		if (ddg() != null) {
			ddg().completing(item);
		}
		if (!requisite(step.hasPostrequisite(), step.getPostrequisite(),
				step.getPostrequisiteExpression(), step.getPostrequisiteExpressionException())) {
			finishCompletion();
		}
	}

	/**
	 * Copies the parameters out to the parent and writes to channels, then
	 * tells the parent that the item completed.
	 */
	private void finishCompletion() throws Exception {
		ObjectModel model = runtime.getObjectModel();
		// COPY_OUT takes the value through the child-side accessors, copies it and assigns it into
		// the parent's parameter through the parent-side accessors; this happens before end and
		// before the parent is told, so the parent's values are in place when childCompleted
		// reaches it.
		for (InterfaceDeclaration decl : step.getParameters()) {
			if (isControlledByCardinality(decl)) {
				continue;
			}
			for (Binding binding : step.getBindingsFor(decl.getName())) {
				String[] accessors = binding.getFieldAccessorsForDeclarationInChild();
				if (binding instanceof ScopeBinding) {
					ScopeBinding scope = (ScopeBinding) binding;
					if (scope.getMode() == ScopeBinding.Mode.COPY_OUT
							|| scope.getMode() == ScopeBinding.Mode.COPY_IN_AND_OUT) {
						Serializable value = model.get(item.getParameter(decl.getName()), accessors);
						Serializable copy = model.copy(value);
						assign(parent, scope.getDeclarationInParent().getName(),
								scope.getFieldAccessorsForDeclarationInParent(), copy);
						if (ddg() != null) {
							ddg().copied(value, copy, binding, scope.getMode());
						}
					}
				} else if (binding instanceof ChannelBinding
						&& ((ChannelBinding) binding).getMode() == ChannelBinding.Mode.WRITE) {
					channels().write(channel((ChannelBinding) binding),
							model.get(item.getParameter(decl.getName()), accessors));
				}
			}
		}
		end(State.COMPLETED, null);
		if (ddg() != null) {
			ddg().completed(item);
		}
		if (router != null) {
			router.childCompleted(item);
		}
	}

	/**
	 * Runs a requisite: a step, which the item then waits for, or an
	 * expression, whose failure terminates the item with the exception
	 * created from its template. Tells whether the item has to wait or ended.
	 */
	private boolean requisite(boolean hasStep, Step requisiteStep, String expression,
			AggregateInstanceDescriptor exception) throws Exception {
		// The requisite step reports through a substep router to this interpreter, and
		// childCompleted and childTerminated recognize it by the requisite field.
		if (hasStep) {
			requisite = instantiate(requisiteStep, new SubstepSMEventRouter(this));
			elaborate(requisite);
			return true;
		} else if (expression != null && !evaluate(expression)) {
			terminateStep(Collections.singleton(runtime.getObjectModel().create(exception)));
			return true;
		}
		return false;
	}

	private void terminateStep(Set<Serializable> exceptions) throws Exception {
		end(State.TERMINATED, exceptions);
		if (ddg() != null) {
			ddg().terminated(item, exceptions);
		}
		if (router != null) {
			router.childTerminated(item, exceptions);
		}
	}

	/**
	 * The parent cancels the item: a retracted alternative, or a parent that ends.
	 */
	void cancel() {
		// Cancelling an item that has already ended, by cancellation or on its own, does nothing.
		perform(new Work() {
			public void run() throws Exception {
				if (phase == Phase.ENDED) {
					return;
				}
				// The phase is read before end changes it, so the parent learns whether the child
				// was cancelled during elaboration or afterwards.
				boolean elaborating = phase == Phase.ELABORATING;
				end(State.RETRACTED, null);
				if (router != null && elaborating) {
					router.childElaborationCancelled(item);
				} else if (router != null) {
					router.childCancelled(item);
				}
			}
		});
	}

	/**
	 * Ends the item: its children are cancelled, its channel waits and
	 * its timer cleared, it leaves its agenda and takes its final state.
	 */
	private void end(State state, Set<Serializable> exceptions) throws Exception {
		// ENDED is set first: cancelling children makes them report back on this thread under the
		// same lock, and those reports return at once on an ended step.
		phase = Phase.ENDED;
		cancelChildren();
		// Reactions still elaborating are skipped; reactionElaborationSucceeded cancels them once
		// they finish, since by then the phase is ENDED.
		for (InterpreterAgendaItem child : new ArrayList<InterpreterAgendaItem>(reactions.keySet())) {
			if (((Interpreter) child.getInterpreter()).phase != Phase.ELABORATING) {
				((Interpreter) child.getInterpreter()).cancel();
			}
		}
		for (InterpreterAgendaItem child : new InterpreterAgendaItem[] { requisite, handler }) {
			if (child != null) {
				((Interpreter) child.getInterpreter()).cancel();
			}
		}
		if (runtime.getMessageMonitor() != null) {
			runtime.getMessageMonitor().removeMessageListener(this);
		}
		// What the item holds in services is freed: pending channel waits, the deadline timer and
		// its place on the agent's agenda.
		channels().cancelWaits(item);
		if (timerStarted) {
			timerStarted = false;
			runtime.getTimerService().clearTimer(item);
		}
		if (agenda != null) {
			agenda.retract(item);
		}
		// The exceptions are null for every end except termination.
		item.setExceptions(exceptions);
		item.setState(state);
	}

	private void cancelChildren() {
		for (UnitEdgeController edge : edges) {
			// Each edge gets null here, where childStarted passes the chosen alternative.
			edge.cancel(null);
		}
	}

	// what the children report

	public void childElaborationSucceeded(InterpreterAgendaItem child) {
		// the child goes on by itself: it is posted to its agent, or it starts
	}

	public void childElaborationFailed(InterpreterAgendaItem child, Set<Serializable> exceptions) {
		// A child that failed to elaborate, for example for want of an agent, is handled like a
		// terminated child, so handlers and alternatives apply to it.
		childTerminated(child, exceptions);
	}

	public void childElaborationCancelled(InterpreterAgendaItem child) {
		childCancelled(child);
	}

	public void childCancelled(final InterpreterAgendaItem child) {
		perform(new Work() {
			public void run() throws Exception {
				// A cancelled child only leaves its edge's bookkeeping; the step does not progress
				// on its account.
				forget(child);
			}
		});
	}

	public void childOptedOut(final InterpreterAgendaItem child) {
		perform(new Work() {
			public void run() throws Exception {
				UnitEdgeController edge = edgeOf(child);
				if (edge == null) {
					return;
				}
				edge.childOptedOut(child);
				// In a choice or try step an opted-out alternative counts as failed; in other
				// steps it counts toward progress.
				if (step.isChoice() || step.isTry()) {
					alternativeFailed(child);
				} else {
					progress();
				}
			}
		});
	}

	public void childStarted(final InterpreterAgendaItem child) {
		perform(new Work() {
			public void run() throws Exception {
				// The other alternatives are cancelled only once the chosen one has actually
				// started, with the chosen one passed to each edge.
				if (step.isChoice() && child == chosen) {
					for (UnitEdgeController edge : edges) {
						edge.cancel(chosen);
					}
				}
			}
		});
	}

	public void childCompleted(final InterpreterAgendaItem child) {
		perform(new Work() {
			public void run() throws Exception {
				if (phase == Phase.ENDED) {
					return;
				}
				// The same field serves the prerequisite and the postrequisite; the phase tells
				// them apart.
				if (child == requisite) {
					requisite = null;
					if (phase == Phase.PREREQUISITE) {
						runStep();
					} else {
						finishCompletion();
					}
				} else if (child == handler) {
					handler = null;
					if (ddg() != null) {
						// The continuation saved by handleException is applied to the child whose
						// exception the handler took; the first of its exceptions goes to the DDG.
						ddg().handled(item, handledExceptions.iterator().next());
					}
					continueWith(handlerAction, handled, handledExceptions);
					// Exceptions that arrived while the handler ran are taken one at a time in
					// arrival order. With B and C waiting and B matching a handler step, B starts
					// its handler and the loop stops, so C waits for that handler to complete.
					while (phase == Phase.RUNNING && handler == null && !waiting.isEmpty()) {
						InterpreterAgendaItem next = waiting.keySet().iterator().next();
						handleException(next, waiting.remove(next));
					}
				} else {
					childSucceeded(child);
				}
			}
		});
	}

	public void childTerminated(final InterpreterAgendaItem child, final Set<Serializable> exceptions) {
		perform(new Work() {
			public void run() throws Exception {
				if (phase == Phase.ENDED) {
					return;
				}
				// A failing prerequisite, postrequisite or handler fails the step with its own
				// exceptions; a child owned by no edge is ignored.
				if (child == requisite || child == handler) {
					requisite = null;
					handler = null;
					terminateStep(exceptions);
				} else if (edgeOf(child) != null) {
					edgeOf(child).childEnded(child);
					handleException(child, exceptions);
				}
			}
		});
	}

	public void childWantsPermissionToStart(final InterpreterAgendaItem child) {
		perform(new Work() {
			public void run() throws Exception {
				Interpreter interpreter = (Interpreter) child.getInterpreter();
				// The checks run in order: an ended step cancels; requisites and handlers always
				// start; a choice lets only its chosen child start; sequential and try steps start
				// only children of the current substep; anything else starts and, in a choice,
				// becomes the chosen alternative.
				if (phase == Phase.ENDED) {
					interpreter.cancel();
				} else if (child == requisite || child == handler) {
					interpreter.permitStart();
				} else if (step.isChoice() && chosen != null && chosen != child) {
					interpreter.cancel();
				} else if ((step.isSequential() || step.isTry()) && !edges.get(current).owns(child)) {
					interpreter.cancel();
				} else {
					if (step.isChoice()) {
						chosen = child;
					}
					interpreter.permitStart();
				}
			}
		});
	}

	// what the reactions report

	public void reactionElaborationSucceeded(final InterpreterAgendaItem reaction) {
		// the reaction goes on by itself: it is posted to its agent, or it
		// starts; once this step has ended, it is cancelled instead
		perform(new Work() {
			public void run() throws Exception {
				// A reaction still elaborating when this step ended was skipped by end, so it is
				// cancelled here.
				if (phase == Phase.ENDED) {
					((Interpreter) reaction.getInterpreter()).cancel();
				}
			}
		});
	}

	public void reactionElaborationFailed(InterpreterAgendaItem reaction, Set<Serializable> exceptions) {
		reactionTerminated(reaction, exceptions);
	}

	public void reactionCancelled(final InterpreterAgendaItem reaction) {
		perform(new Work() {
			public void run() throws Exception {
				reactions.remove(reaction);
			}
		});
	}

	public void reactionOptedOut(InterpreterAgendaItem reaction) {
		reactionCancelled(reaction);
	}

	public void reactionStarted(final InterpreterAgendaItem reaction) {
		perform(new Work() {
			public void run() throws Exception {
				if (ddg() != null) {
					ddg().started(reaction, reactions.get(reaction));
				}
			}
		});
	}

	public void reactionCompleted(InterpreterAgendaItem reaction) {
		reactionCancelled(reaction);
	}

	public void reactionTerminated(final InterpreterAgendaItem reaction, final Set<Serializable> exceptions) {
		perform(new Work() {
			public void run() throws Exception {
				// A failed reaction's exceptions go through this step's handlers; as it belongs to
				// no edge, an unhandled one terminates the step even in a choice or try.
				reactions.remove(reaction);
				if (phase != Phase.ENDED) {
					handleException(reaction, exceptions);
				}
			}
		});
	}

	public void reactionWantsPermissionToStart(final InterpreterAgendaItem reaction) {
		perform(new Work() {
			public void run() throws Exception {
				Interpreter interpreter = (Interpreter) reaction.getInterpreter();
				if (phase == Phase.ENDED) {
					interpreter.cancel();
				} else {
					if (ddg() != null) {
						ddg().starting(reaction, reactions.get(reaction));
					}
					interpreter.permitStart();
				}
			}
		});
	}

	// substeps and exceptions

	/**
	 * A substep completed, or its exception was handled with CONTINUE.
	 */
	private void childSucceeded(InterpreterAgendaItem child) throws Exception {
		// A child that no longer belongs to an edge, such as a reaction handled with CONTINUE, is
		// ignored here.
		UnitEdgeController edge = edgeOf(child);
		if (edge == null) {
			return;
		}
		edge.childCompleted(child);
		// One successful alternative completes a choice or try step, so the other alternatives are
		// cancelled first.
		if (step.isChoice() || step.isTry()) {
			cancelChildren();
			completeStep();
		} else {
			progress();
		}
	}

	/**
	 * The exception of a child goes to the handler of this step that matches
	 * it; without one, a choice or try step goes on to another alternative,
	 * and the other kinds rethrow it.
	 */
	private void handleException(InterpreterAgendaItem child, Set<Serializable> exceptions) throws Exception {
		if (handler != null) {
			waiting.put(child, exceptions);
			return;
		}
		// Only the first exception of the set is matched against the handlers; the whole set is
		// kept for rethrowing.
		Serializable exception = exceptions.iterator().next();
		Step handlerStep = step.getHandlerFor(exception, runtime.getObjectModel().getMatcher());
		// isHandler false means no handler matched; isNull means a handler with no body, whose
		// continuation applies at once.
		if (!handlerStep.isHandler()) {
			if (edgeOf(child) != null && (step.isChoice() || step.isTry())) {
				alternativeFailed(child);
			} else {
				terminateStep(exceptions);
			}
		} else if (handlerStep.isNull()) {
			if (ddg() != null) {
				ddg().handled(item, exception);
			}
			continueWith(handlerStep.getContinuationAction(), child, exceptions);
		} else {
			// The child, its exceptions and the continuation are kept until the handler step
			// completes, when childCompleted hands them to continueWith.
			handled = child;
			handledExceptions = exceptions;
			handlerAction = handlerStep.getContinuationAction();
			handler = instantiate(handlerStep, new SubstepSMEventRouter(this));
			if (handlerStep.hasExceptionParameter()) {
				handler.createParameter(handlerStep.getExceptionParameter().getName(), exception);
			}
			elaborate(handler);
		}
	}

	private void continueWith(ContinuationAction action, InterpreterAgendaItem child,
			Set<Serializable> exceptions) throws Exception {
		switch (action) {
		// CONTINUE treats the failed child as having succeeded; COMPLETE and RESTART cancel the
		// remaining children first, and RESTART reruns the substeps with fresh controllers; any
		// other action rethrows by terminating the step.
		case CONTINUE:
			childSucceeded(child);
			progress();
			break;
		case COMPLETE:
			cancelChildren();
			completeStep();
			break;
		case RESTART:
			cancelChildren();
			runStep();
			break;
		default:
			terminateStep(exceptions);
		}
	}

	/**
	 * An alternative of a choice or try step failed: a try step goes on to its
	 * next alternative; a choice step offers again those that have not failed.
	 * When none is left, the step fails with NoMoreAlternatives.
	 */
	private void alternativeFailed(InterpreterAgendaItem child) throws Exception {
		if (step.isTry()) {
			// A try step waits until every child of the current alternative has finished, then
			// elaborates the next; after the last it falls through to fail.
			if (edges.get(current).unfinishedChildrenExist()) {
				return;
			}
			if (++current < edges.size()) {
				edges.get(current).elaborateChildren();
				return;
			}
		} else {
			// A choice records the failed index; if the failed child had been chosen, each
			// alternative not yet failed gets a fresh controller and is offered again. With three
			// alternatives and B chosen and failing, failed is {1}, A and C are offered anew, and
			// once both fail as well failed holds 3 and the step terminates.
			int index = edges.indexOf(edgeOf(child));
			failed.add(index);
			if (child == chosen) {
				chosen = null;
				for (int i = 0; i < edges.size(); i++) {
					if (!failed.contains(i)) {
						edges.set(i, newController(edges.get(i).myStep()));
						edges.get(i).elaborateChildren();
					}
				}
			}
			if (failed.size() < edges.size()) {
				return;
			}
		}
		terminateStep(Collections.singleton(runtime.getObjectModel().createNoMoreAlternatives(item)));
	}

	/**
	 * Returns null for a child that is not a substep of the current run, such as a requisite,
	 * handler, reaction or a child of a replaced controller.
	 */
	private UnitEdgeController edgeOf(InterpreterAgendaItem child) {
		for (UnitEdgeController edge : edges) {
			if (edge.owns(child)) {
				return edge;
			}
		}
		return null;
	}

	private void forget(InterpreterAgendaItem child) {
		UnitEdgeController edge = edgeOf(child);
		if (edge != null) {
			edge.childEnded(child);
		}
	}

	// helpers

	/**
	 * Elaborates a child on a thread of its own, in this interpreter's thread group.
	 */
	void elaborate(final InterpreterAgendaItem child) {
		// The child's own perform takes the shared lock, so its elaboration waits while the
		// calling work still holds it.
		new InterpreterThread(group, child, new Runnable() {
			public void run() {
				child.getInterpreter().elaborate();
			}
		}).start();
	}

	private boolean isControlledByCardinality(InterfaceDeclaration decl) throws Exception {
		return step.hasCardinalityControllingParameter()
			&& step.getCardinalityControllingParameter().getName().equals(decl.getName());
	}

	/**
	 * Sets a parameter of an item, or, through accessors, a part of it.
	 */
	private void assign(InterpreterAgendaItem target, String name, String[] accessors, Serializable value)
			throws Exception {
		// Without accessors the whole parameter is replaced through createParameter, whatever the
		// target's state; with accessors the object model sets one part inside the existing value.
		if (accessors == null || accessors.length == 0) {
			target.createParameter(name, value);
		} else {
			runtime.getObjectModel().set(target.getParameter(name), accessors, value);
		}
	}

	/**
	 * The channel of a channel binding: a parameter of the nearest ancestor
	 * that declares it.
	 */
	private Serializable channel(ChannelBinding binding) throws Exception {
		String name = binding.getChannelDeclaration().getName();
		// The search starts at the parent, not at this item, and climbs each interpreter's parent
		// link; the root has none, so a channel no ancestor declares ends in
		// IllegalStateException.
		for (InterpreterAgendaItem ancestor = parent; ancestor != null;
				ancestor = ((Interpreter) ancestor.getInterpreter()).parent) {
			if (ancestor.getStep().getInterfaceDeclaration(name) != null) {
				return ancestor.getParameter(name);
			}
		}
		throw new IllegalStateException("No ancestor of " + item + " declares the channel " + name);
	}

	private boolean evaluate(String expression) {
		return runtime.getObjectModel().evaluate(expression, item.getParameters());
	}

	private laser.juliette.runtime.ChannelService channels() {
		return runtime.getObjectModel().createChannnelService();
	}

	private DDGBuilder ddg() {
		return runtime.getDDGBuilder();
	}

	private interface Work {
		void run() throws Exception;
	}

	/**
	 * Does the work under the lock of the process; failures of the runtime's
	 * services are not expected, and end the calling thread.
	 */
	private void perform(Work work) {
		// The lock is reentrant, so work on one interpreter may call into its parent or children
		// on the same thread without deadlock; checked exceptions are wrapped so the callbacks
		// need not declare them.
		synchronized (lock) {
			try {
				work.run();
			} catch (RuntimeException e) {
				throw e;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * RESTART runs RUNNING again from RUNNING, and cancellation moves any phase to ENDED.
	 */
	private enum Phase { ELABORATING, READY, STARTING, PREREQUISITE, RUNNING, POSTREQUISITE, ENDED }

	// fields

	SMEventRouter router;
	/**
	 * parent and router stay null for the root; instantiate sets them for every child.
	 */
	InterpreterAgendaItem parent;
	boolean optional = false;

	private InterpreterAgendaItem item;
	private ThreadGroup group;
	private RuntimeFactory runtime;
	private Object lock;
	private Step step;
	private Phase phase = Phase.ELABORATING;
	/**
	 * Delays that elaboration still waits for; see elaborate.
	 */
	private int pending;
	private Set<Serializable> failures = new HashSet<Serializable>();
	/**
	 * Child-side accessors for each parameter awaiting a channel, by parameter name.
	 */
	private Map<String, String[]> reads = new HashMap<String, String[]>();
	private ResourceOperationGroup operations;
	private InterpreterAgenda agenda;
	private boolean timerStarted = false;
	/** The agent asked to complete the item; while its prerequisite runs, the completion waits for it. */
	private boolean completing = false;
	private List<UnitEdgeController> edges = new ArrayList<UnitEdgeController>();
	/**
	 * Index of the running substep of a sequential step, or of the alternative a try step is
	 * trying.
	 */
	private int current;
	/**
	 * The choice alternative permitted to start; null until one asks, and again after it fails.
	 */
	private InterpreterAgendaItem chosen;
	/**
	 * Indices into edges of choice alternatives that have failed.
	 */
	private Set<Integer> failed = new HashSet<Integer>();
	/**
	 * The running prerequisite or postrequisite child, if any.
	 */
	private InterpreterAgendaItem requisite;
	/**
	 * The running handler child; while it is set, new exceptions wait and progress stops.
	 */
	private InterpreterAgendaItem handler;
	private InterpreterAgendaItem handled;
	private Set<Serializable> handledExceptions;
	private ContinuationAction handlerAction;
	/** The children whose exceptions wait while the handler of another runs, in order. */
	private Map<InterpreterAgendaItem, Set<Serializable>> waiting = new LinkedHashMap<InterpreterAgendaItem, Set<Serializable>>();
	/**
	 * Each live reaction child with the message that triggered it.
	 */
	private Map<InterpreterAgendaItem, Serializable> reactions = new HashMap<InterpreterAgendaItem, Serializable>();

}
