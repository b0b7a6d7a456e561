package laser.juliette.driver;

import static laser.juliette.driver.DriverTests.configuration;
import static laser.juliette.driver.DriverTests.jul;
import static laser.juliette.driver.DriverTests.note;
import static laser.juliette.driver.DriverTests.template;

import java.io.File;
import java.io.Serializable;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import junit.framework.TestCase;

import laser.juliette.ams.AgendaItem;
import laser.juliette.ams.AgendaItemImpl;
import laser.juliette.ams.InterpreterAgendaItem.State;
import laser.juliette.jbeans.types.DeadlineExpired;

/**
 * Exceptions, handlers, requisites and deadlines in a run.
 */
public class ExceptionTests extends TestCase {

	/** A deadline: a duration in milliseconds. */
	public static class Deadline implements Serializable {
		public void setDuration(Long duration) { this.duration = duration; }
		public Long getDuration() { return duration; }
		private Long duration;
	}

	/** An agent that terminates each item it gets with a note. */
	public static class Burner extends GridTests.Worker {
		public Burner(String name) {
			super(name);
		}
		protected void work(AgendaItem item) throws Exception {
			item.start();
			// The terminating note matches handlers for the Note type.
			item.terminate(new DriverTests.Note());
		}
	}

	/** An agent slow with its first item only. */
	public static class Fixer extends GridTests.Worker {
		public Fixer(String name) {
			super(name);
		}
		protected void work(AgendaItem item) throws Exception {
			// Only the first item is slowed; every later item is done at once.
			if (slow) {
				slow = false;
				// 300 ms outlasts the 150 ms deadlines of A and B in testFailuresInParallel, so
				// both expire while the first handler runs.
				Thread.sleep(300);
			}
			super.work(item);
		}
		private boolean slow = true;
	}

	static final String LOG = "<interface-decl kind='LOCAL_PARAMETER' name='log'>" + template("java.util.ArrayList")
		+ "</interface-decl>";

	/** An agentless leaf that adds the text to the log of its parent. */
	static String logs(String connector, String name, String text) {
		return "<connector>" + connector + "<binding name-in-child='entry'><scope-binding name-in-parent='log[]' "
			+ "kind='COPY_OUT'/></binding><binding name-in-child='entry'><constant-binding>" + note(text)
			+ "</constant-binding></binding><step-declaration name='" + name + "' kind='LEAF'>"
			+ "<interface-decl kind='OUT_PARAMETER' name='entry'/>";
	}

	/**
	 * Runs the process with the agents given, name then class, each the one
	 * resource of a type of its name (an agenda outlives its run: each run its own names).
	 */
	static AgendaItemImpl run(String steps, String... agents) throws Exception {
		// Idle always has a resource, idle, but no agent is launched for it: a step needing Idle
		// waits until something ends it.
		String resources = "Idle:\nidle\n", launched = "";
		for (int i = 0; i < agents.length; i += 2) {
			// Resource model lines: the type, a colon, then its instances one per line.
			resources += agents[i] + ":\n" + agents[i] + "\n";
			launched += agents[i] + "=" + agents[i + 1] + "\n";
		}
		File jul = jul(steps, resources, launched);
		// a run that stalls fails the test
		return Executors.newSingleThreadExecutor().submit(
			() -> Driver.run(configuration(Driver.LOCAL_CONFIGURATION), jul)).get(60, TimeUnit.SECONDS);
	}

	/** The declaration of the agent of a step. */
	static String agent(String name) {
		return "<interface-decl kind='IN_PARAMETER' name='agent'>" + template(name) + "</interface-decl>";
	}

	static String leaf(String connector, String name, String agentName) {
		return "<connector>" + connector + "<step-declaration name='" + name + "' kind='LEAF'>" + agent(agentName)
			+ "</step-declaration></connector>";
	}

	/**
	 * The agent of Bake completes it at once, while its prerequisite Preheat
	 * still runs: the completion takes effect once Preheat has completed.
	 */
	public void testCompletionWaitsForPrerequisite() throws Exception {
		// Preheat is a prerequisite of Root, and both go to cora.
		String steps = "<step-declaration name='Root' kind='LEAF'>" + agent("cora")
			+ leaf("<requisite-connector pre-or-post='pre'/>", "Preheat", "cora") + "</step-declaration>";
		assertEquals(State.COMPLETED, run(steps, "cora", GridTests.Worker.class.getName()).getState());
	}

	/** The failed first alternative could have had one more instance; the try step goes on to Buy. */
	public void testTryAfterFailedRepeatableAlternative() throws Exception {
		// Ask may run twice, but Burner terminates it; Buy has no agent and completes.
		String steps = "<step-declaration name='Root' kind='TRY'>" + leaf("<substep-connector><cardinality "
			+ "lower-bound='1' upper-bound='2'/></substep-connector>", "Ask", "ash")
			+ "<connector><substep-connector/><step-declaration name='Buy' kind='LEAF'/></connector></step-declaration>";
		assertEquals(State.COMPLETED, run(steps, "ash", Burner.class.getName()).getState());
	}

	/**
	 * All four substeps fail: their exceptions are handled in turn, the first
	 * handler slow; both deadlines expire while it runs, and have no handler step.
	 */
	public void testFailuresInParallel() throws Exception {
		String steps = "<step-declaration name='Root' kind='PARALLEL'>" + LOG
			+ leaf("<substep-connector/>", "Left", "bea") + leaf("<substep-connector/>", "Right", "bea")
			+ timed("A", 150, agent("Idle")) + timed("B", 150, agent("Idle")) + "<connector><handler-connector "
			+ "continuation-action='CONTINUE'>" + template("DeadlineExpired") + "</handler-connector></connector>"
			+ logs("<handler-connector continuation-action='CONTINUE'>" + template(DriverTests.Note.class.getName())
				+ "</handler-connector>", "Fix", "fixed") + agent("fred") + "</step-declaration></connector>"
			+ "</step-declaration>";
		// Left and Right are terminated with notes, each handled by Fix, so "fixed" is logged
		// twice; the two DeadlineExpired go to the handler without a step and log nothing.
		AgendaItemImpl root = run(steps, "bea", Burner.class.getName(), "fred", Fixer.class.getName());
		assertEquals(State.COMPLETED, root.getState());
		assertEquals("[fixed, fixed]", root.getParameter("log").toString());
	}

	/**
	 * Fail fails its prerequisite expression while the log is empty; the
	 * handler logs, then its continuation action applies; the postrequisite
	 * step of the root logs last.
	 */
	public void testContinuationActions() throws Exception {
		// Each case: continuation action, expected root state, expected log. With RESTART, Fail
		// runs again with the log already holding "handled", so its prerequisite passes. COMPLETE
		// skips After, yet the postrequisite Check still runs; RETHROW ends the root before Check.
		String[][] cases = {
			{ "CONTINUE", "COMPLETED", "[handled, after, checked]" },
			{ "COMPLETE", "COMPLETED", "[handled, checked]" },
			{ "RESTART", "COMPLETED", "[handled, passed, after, checked]" },
			{ "RETHROW", "TERMINATED", "[handled]" } };
		for (String[] c : cases) {
			String steps = "<step-declaration name='Root' kind='SEQUENTIAL'>" + LOG
				+ logs("<substep-connector/><binding name-in-child='log'><scope-binding name-in-parent='log' "
					+ "kind='COPY_IN'/></binding>", "Fail", "passed")
				+ "<interface-decl kind='IN_PARAMETER' name='log'/><connector><simple-requisite-connector "
				+ "pre-or-post='pre'><predicate-expression expression='log.size() &gt; 0'/>" + note("failed")
				+ "</simple-requisite-connector></connector></step-declaration></connector>"
				+ logs("<substep-connector/>", "After", "after") + "</step-declaration></connector>"
				+ logs("<handler-connector continuation-action='" + c[0] + "' parameter-name='problem'>"
					+ template(DriverTests.Note.class.getName()) + "</handler-connector>", "Handle", "handled")
				+ "<interface-decl kind='IN_PARAMETER' name='problem'/></step-declaration></connector>"
				+ logs("<requisite-connector pre-or-post='post'/>", "Check", "checked")
				+ "</step-declaration></connector></step-declaration>";
			AgendaItemImpl root = run(steps);
			// The action names the case in a failure message.
			assertEquals(c[0], c[1], root.getState().toString());
			assertEquals(c[0], c[2], root.getParameter("log").toString());
		}
	}

	public void testNoMoreAlternativesHandledWithoutHandlerStep() throws Exception {
		// First needs Nobody, no type of the resource model; Second fails its postrequisite
		// "false". With both alternatives failed, the NoMoreAlternatives reaches Root, whose
		// handler has no step and completes it.
		String steps = "<step-declaration name='Root' kind='SEQUENTIAL'><connector><substep-connector/>"
			+ "<step-declaration name='Attempt' kind='TRY'><connector><substep-connector/>"
			+ "<step-declaration name='First' kind='LEAF'><interface-decl kind='IN_PARAMETER' name='agent'>"
			+ template("Nobody") + "</interface-decl></step-declaration></connector><connector><substep-connector/>"
			+ "<step-declaration name='Second' kind='LEAF'><connector><simple-requisite-connector pre-or-post='post'>"
			+ "<predicate-expression expression='false'/>" + note("failed") + "</simple-requisite-connector>"
			+ "</connector></step-declaration></connector></step-declaration></connector>"
			+ "<connector><handler-connector continuation-action='COMPLETE'>" + template("NoMoreAlternatives")
			+ "</handler-connector></connector></step-declaration>";
		assertEquals(State.COMPLETED, run(steps).getState());
	}

	/**
	 * InTime ends before its deadline; Late waits for an agent that never
	 * comes, and is terminated by its deadline.
	 */
	public void testDeadlines() throws Exception {
		// InTimeWork has no agent and ends well within 300 ms; LateWork waits for Idle, which no
		// agent serves, until its 600 ms deadline.
		String steps = "<step-declaration name='Root' kind='SEQUENTIAL'>"
			+ timed("InTime", 300, "") + timed("Late", 600, "<interface-decl kind='IN_PARAMETER' name='agent'>"
				+ template("Idle") + "</interface-decl>")
			+ "</step-declaration>";
		long start = System.currentTimeMillis();
		AgendaItemImpl root = run(steps);
		// The run cannot end before Late's deadline expires.
		assertTrue(System.currentTimeMillis() - start >= 600);
		assertEquals(State.TERMINATED, root.getState());
		Serializable exception = root.getExceptions().iterator().next();
		assertEquals("Late", ((DeadlineExpired) exception).getStepName());
	}

	/**
	 * The leaf text goes inside the leaf's declaration, so it may be empty or declare the agent;
	 * the deadline field is an integer in milliseconds.
	 */
	static String timed(String name, long duration, String leaf) {
		return "<connector><substep-connector/><step-declaration name='" + name + "' kind='SEQUENTIAL'>"
			+ "<interface-decl kind='LOCAL_PARAMETER' name='deadline'><external-object encoding='odesc'>"
			+ "<aggregate type='" + Deadline.class.getName() + "'><field name='duration' kind='integer'>" + duration
			+ "</field></aggregate></external-object></interface-decl><connector><substep-connector/>"
			+ "<step-declaration name='" + name + "Work' kind='LEAF'>" + leaf + "</step-declaration></connector>"
			+ "</step-declaration></connector>";
	}

}
