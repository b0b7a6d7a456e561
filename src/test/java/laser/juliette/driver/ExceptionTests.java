package laser.juliette.driver;

import static laser.juliette.driver.DriverTests.configuration;
import static laser.juliette.driver.DriverTests.jul;
import static laser.juliette.driver.DriverTests.note;
import static laser.juliette.driver.DriverTests.template;

import java.io.Serializable;

import junit.framework.TestCase;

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

	static final String LOG = "<interface-decl kind='LOCAL_PARAMETER' name='log'>" + template("java.util.ArrayList")
		+ "</interface-decl>";

	/** An agentless leaf that adds the text to the log of its parent. */
	static String logs(String connector, String name, String text) {
		return "<connector>" + connector + "<binding name-in-child='entry'><scope-binding name-in-parent='log[]' "
			+ "kind='COPY_OUT'/></binding><binding name-in-child='entry'><constant-binding>" + note(text)
			+ "</constant-binding></binding><step-declaration name='" + name + "' kind='LEAF'>"
			+ "<interface-decl kind='OUT_PARAMETER' name='entry'/>";
	}

	static AgendaItemImpl run(String steps) throws Exception {
		return Driver.run(configuration(Driver.LOCAL_CONFIGURATION), jul(steps, "Idle:\nidle\n", ""));
	}

	/**
	 * Fail fails its prerequisite expression while the log is empty; the
	 * handler logs, then its continuation action applies; the postrequisite
	 * step of the root logs last.
	 */
	public void testContinuationActions() throws Exception {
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
			assertEquals(c[0], c[1], root.getState().toString());
			assertEquals(c[0], c[2], root.getParameter("log").toString());
		}
	}

	public void testNoMoreAlternativesHandledWithoutHandlerStep() throws Exception {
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
		String steps = "<step-declaration name='Root' kind='SEQUENTIAL'>"
			+ timed("InTime", 300, "") + timed("Late", 600, "<interface-decl kind='IN_PARAMETER' name='agent'>"
				+ template("Idle") + "</interface-decl>")
			+ "</step-declaration>";
		long start = System.currentTimeMillis();
		AgendaItemImpl root = run(steps);
		assertTrue(System.currentTimeMillis() - start >= 600);
		assertEquals(State.TERMINATED, root.getState());
		Serializable exception = root.getExceptions().iterator().next();
		assertEquals("Late", ((DeadlineExpired) exception).getStepName());
	}

	static String timed(String name, long duration, String leaf) {
		return "<connector><substep-connector/><step-declaration name='" + name + "' kind='SEQUENTIAL'>"
			+ "<interface-decl kind='LOCAL_PARAMETER' name='deadline'><external-object encoding='odesc'>"
			+ "<aggregate type='" + Deadline.class.getName() + "'><field name='duration' kind='integer'>" + duration
			+ "</field></aggregate></external-object></interface-decl><connector><substep-connector/>"
			+ "<step-declaration name='" + name + "Work' kind='LEAF'>" + leaf + "</step-declaration></connector>"
			+ "</step-declaration></connector>";
	}

}
