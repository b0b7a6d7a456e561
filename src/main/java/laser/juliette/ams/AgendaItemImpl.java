/*
 * Holds one step instance: a map of its parameters keyed by the names the step declares, its
 * lifecycle state, and the exceptions it ended with. Every agent transition and service callback
 * is forwarded to the interpreter given by setInterpreter, so that interpreter must be set before
 * any of them is called. Each state change wakes the threads blocked in waitForEnd, which is how a
 * caller waiting on the item learns that it has ended. Parameters, state and exceptions are read
 * and written under the item's own lock.
 */
package laser.juliette.ams;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import laser.juliette.resource.AcquiredResource;
import laser.juliette.resource.AgentResourceReservation;
import laser.juliette.resource.IdentifiedResource;
import laser.juliette.resource.ReleasedResource;
import laser.juliette.runtime.RuntimeFactory;
import laser.juliette.runtime.StepInterpreter;
import laser.lj.InterfaceDeclaration;
import laser.lj.Step;

/**
 * An instance of a step: its parameters and its state. The transitions that
 * its agent asks for, and the callbacks of the services, go to its interpreter.
 */
public class AgendaItemImpl implements InterpreterAgendaItem {

	public AgendaItemImpl(Step step, RuntimeFactory runtime) {
		this.step = step;
		this.runtime = runtime;
		// Each declared parameter starts out present with a null value, so getParameter returns
		// null for a declared but unset name and throws UnknownParameter for an undeclared one.
		for (InterfaceDeclaration decl : step.getParameters()) {
			parameters.put(decl.getName(), null);
		}
	}

	public Step getStep() {
		return step;
	}

	public RuntimeFactory getRuntimeFactory() {
		return runtime;
	}

	public synchronized Serializable getParameter(String name) throws UnknownParameter {
		if (!parameters.containsKey(name)) {
			throw new UnknownParameter(name);
		}
		return parameters.get(name);
	}

	public void setParameter(String name, Serializable value) throws AMSException, UnknownParameter {
		// Agents may set parameters only while the item is started; IllegalTransition is an
		// AMSException, so it fits the throws clause.
		if (getState() != State.STARTED) {
			throw new IllegalTransition("Parameters are set on started items only");
		}
		// Called only for its check: it throws UnknownParameter for a name the step does not
		// declare, so agents cannot add parameters.
		getParameter(name);
		createParameter(name, value);
	}

	/**
	 * Skips both the state check and the name check, so the interpreter can set or add any
	 * parameter in any state; returns the value it stored.
	 */
	public synchronized Serializable createParameter(String name, Serializable value) {
		parameters.put(name, value);
		return value;
	}

	public synchronized Map<String, Serializable> getParameters() {
		// Returns a copy in declaration order, so callers can iterate over it without holding the
		// item's lock.
		return new LinkedHashMap<String, Serializable>(parameters);
	}

	public StepInterpreter getInterpreter() {
		return interpreter;
	}

	public void setInterpreter(StepInterpreter interpreter) {
		this.interpreter = interpreter;
	}

	public synchronized State getState() {
		return state;
	}

	public synchronized void setState(State state) {
		this.state = state;
		// Wakes every thread in waitForEnd so that it rechecks the state.
		notifyAll();
	}

	public synchronized Set<Serializable> getExceptions() {
		return exceptions;
	}

	public synchronized void setExceptions(Set<Serializable> exceptions) {
		this.exceptions = exceptions;
	}

	/**
	 * Waits until the item has completed, terminated, or been opted out of or retracted.
	 */
	public synchronized void waitForEnd() throws InterruptedException {
		// The loop rechecks after each wakeup, because a change such as POSTED to STARTED notifies
		// waiters without ending the item.
		while (state == State.CREATED || state == State.POSTED || state == State.STARTED) {
			wait();
		}
	}

	public String toString() {
		return step.getName();
	}

	// the agent's transitions

	public void start() throws AMSException, IllegalTransition {
		interpreter.start();
	}

	public void complete() throws AMSException, IllegalTransition {
		interpreter.complete();
	}

	public void terminate(Serializable exception) throws AMSException, IllegalTransition {
		interpreter.terminate(exception);
	}

	public void optOut() throws AMSException, IllegalTransition {
		interpreter.optOut();
	}

	// the services' callbacks

	public void agentReservationFailed(String binding, IdentifiedResource criteria) throws AMSException {
		interpreter.agentReservationFailed(binding, criteria);
	}

	public void agentReservationSucceeded(String binding, AgentResourceReservation agent) throws AMSException {
		interpreter.agentReservationSucceeded(binding, agent);
	}

	public void resourceAcquireFailed(String binding, IdentifiedResource criteria) throws AMSException {
		interpreter.resourceAcquireFailed(binding, criteria);
	}

	public void resourceAcquireSucceeded(String binding, AcquiredResource resource) throws AMSException {
		interpreter.resourceAcquireSucceeded(binding, resource);
	}

	public void resourceIdentifyFailed(String binding, Object decl) throws AMSException {
		interpreter.resourceIdentifyFailed(binding, decl);
	}

	public void resourceIdentifySucceeded(String binding, IdentifiedResource resource) throws AMSException {
		interpreter.resourceIdentifySucceeded(binding, resource);
	}

	public void resourceReleaseFailed(String binding, AcquiredResource resource) throws AMSException {
		interpreter.resourceReleaseFailed(binding, resource);
	}

	public void resourceReleaseSucceeded(String binding, ReleasedResource resource) throws AMSException {
		interpreter.resourceReleaseSucceeded(binding, resource);
	}

	public void shareSucceeded(String binding, AcquiredResource resource) throws AMSException {
		interpreter.shareSucceeded(binding, resource);
	}

	public void readCompleted(String name, Serializable object, boolean isNull) throws AMSException {
		interpreter.readCompleted(name, object, isNull);
	}

	public void takeCompleted(String name, Serializable object, boolean isNull) throws AMSException {
		interpreter.takeCompleted(name, object, isNull);
	}

	public void timerExpired() throws AMSException {
		interpreter.timerExpired();
	}

	// private fields

	private Step step;
	private RuntimeFactory runtime;
	private StepInterpreter interpreter;
	private Map<String, Serializable> parameters = new LinkedHashMap<String, Serializable>();
	private State state = State.CREATED;
	private Set<Serializable> exceptions;

}
