/*
 * Runs processes end to end through the Driver with the local configuration, then checks the root
 * item's final state, its parameters and the items posted to agents. Small processes are packed
 * into temporary jar files from module XML strings built with template and note, plus resource
 * model and grid configuration text. Listeners from record must be registered before Driver.run so
 * that every posting is captured.
 */
package laser.juliette.driver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import junit.framework.TestCase;

import laser.juliette.ams.AMSException;
import laser.juliette.ams.AgendaItem;
import laser.juliette.ams.AgendaItemImpl;
import laser.juliette.ams.AgendaListener;
import laser.juliette.ams.AgendaManager;
import laser.juliette.ams.InterpreterAgendaItem.State;
import laser.juliette.jbeans.types.ResourceUnknown;

/**
 * Runs processes with the Driver, as a user does: the example process, and
 * small processes built here.
 */
public class DriverTests extends TestCase {

	/** An artifact of the test processes: a note with a text. */
	public static class Note implements Serializable {
		public void setText(String text) { this.text = text; }
		public String getText() { return text; }
		public String toString() { return text; }
		private String text;
	}

	/**
	 * Loads the properties resource of that name, looked up relative to the Driver class.
	 */
	static Properties configuration(String name) throws Exception {
		Properties configuration = new Properties();
		configuration.load(Driver.class.getResourceAsStream(name));
		return configuration;
	}

	/**
	 * Packs a process: its module's steps (exporting Root), a resource model,
	 * a grid configuration and further entries, name then text.
	 */
	static File jul(String steps, String resources, String agents, String... entries) throws Exception {
		// Removed when the JVM exits; each call makes its own package.
		File file = File.createTempFile("process", ".jul");
		file.deleteOnExit();
		JarOutputStream jar = new JarOutputStream(new FileOutputStream(file));
		// The descriptor names module.xml, resources and agents as its module, resource model and
		// grid configuration, so the entry names written below must match these exactly.
		String[] all = new String[] { "juliette.xml", "<?xml version='1.0'?><!DOCTYPE process-program PUBLIC "
			+ "'-//LASER//DTD Juliette Package 1.1//EN' 'jul.dtd'><process-program entry-point='Root'>"
			+ "<import-module name='module.xml'/><property name='artifact-model' value='java-beans'/>"
			+ "<property name='resource-manager' value='vsrm'/><property name='resource-model' value='resources'/>"
			+ "<property name='grid-configuration' value='agents'/></process-program>",
			"module.xml", "<?xml version='1.0'?><!DOCTYPE littlejil PUBLIC '-//LASER//DTD Little-JIL 1.5//EN' "
			+ "'littlejil.dtd'><littlejil><module><export step-name='Root'/>" + steps + "</module></littlejil>",
			"resources", resources, "agents", agents };
		// Writes the fixed entries, then the caller's; each array is read as name then text, so an
		// odd count of entries fails with an index out of bounds.
		for (String[] pairs : new String[][] { all, entries }) {
			for (int i = 0; i < pairs.length; i += 2) {
				jar.putNextEntry(new ZipEntry(pairs[i]));
				jar.write(pairs[i + 1].getBytes("UTF-8"));
			}
		}
		jar.close();
		return file;
	}

	/** A template of the given type, with string fields: name, then value. */
	static String template(String type, String... fields) {
		// Field names and values go in as raw markup, so they must hold no XML special characters;
		// with no fields the result is an empty aggregate, as used here for agent classes such as
		// Nobody.
		String result = "<external-object encoding='odesc'><aggregate type='" + type + "'>";
		for (int i = 0; i < fields.length; i += 2) {
			result += "<field name='" + fields[i] + "' kind='string'>" + fields[i + 1] + "</field>";
		}
		return result + "</aggregate></external-object>";
	}

	static String note(String text) {
		// Note.toString returns the text, so a log of notes prints as their texts.
		return template(Note.class.getName(), "text", text);
	}

	/** Records the names of the steps of the items posted to the agents. */
	static List<String> record(String... agents) throws AMSException {
		// Shared by all listeners and filled from whichever thread posts an item, hence the lock
		// on it; each entry reads agent:Step, for example carol:Review.
		final List<String> posted = new ArrayList<String>();
		for (final String agent : agents) {
			AgendaManager.getAgendaFactory().getAgenda(agent, new AgendaListener() {
				public void itemPosted(AgendaItem item) {
					synchronized (posted) {
						posted.add(agent + ":" + ((AgendaItemImpl) item).getStep().getName());
					}
				}
			});
		}
		return posted;
	}

	public void testExampleProcess() throws Exception {
		List<String> posted = record("alice", "bob", "carol");
		// The root item is returned once the run has ended; the package is read from target, where
		// the build must already have placed it.
		AgendaItemImpl root = Driver.run(configuration(Driver.LOCAL_CONFIGURATION), new File("target/example.jul"));
		assertEquals(State.COMPLETED, root.getState());
		// Review is posted to carol twice, so its count is checked rather than mere presence.
		assertEquals(2, Collections.frequency(posted, "carol:Review"));
		assertTrue(posted.containsAll(List.of("alice:Write", "bob:Illustrate", "carol:Announce", "carol:Excuse",
			"carol:Accept")));
		// dave's review and erin's excuse race: their comments come in either order
		assertEquals("Process Publish completed: {document=Document[text=alice's text, figure=bob's figure, "
			+ "comments=[carol's comment, carol's apology], status=carol's verdict], team=Team[dave, erin]}",
			Driver.outcome(root).replace("carol's apology, carol's comment", "carol's comment, carol's apology"));
	}

	public void testTryRepeatableAndPredicate() throws Exception {
		String log = "<interface-decl kind='IN_OUT_PARAMETER' name='log'/>";
		String entry = "<interface-decl kind='OUT_PARAMETER' name='entry'/>";
		// Each child's entry is copied out and appended to the parent's log through the log[]
		// name, so every run of a substep adds one element.
		String writes = "<binding name-in-child='entry'><scope-binding name-in-parent='log[]' kind='COPY_OUT'/></binding>";
		// Trace of the expected log: First needs an agent of class Nobody, absent from the model,
		// so it fails and the try step runs Second, adding second; Repeat runs its upper bound of
		// three times, making four entries; While runs while log.size() < 6, adding two more and
		// stopping at six.
		String steps = "<step-declaration name='Root' kind='SEQUENTIAL'>"
			+ "<interface-decl kind='LOCAL_PARAMETER' name='log'>" + template("java.util.ArrayList") + "</interface-decl>"
			+ "<connector><substep-connector/>"
			+ "<binding name-in-child='log'><scope-binding name-in-parent='log' kind='COPY_IN_AND_OUT'/></binding>"
			+ "<step-declaration name='Attempt' kind='TRY'>" + log
			+ "<connector><substep-connector/><step-declaration name='First' kind='LEAF'>"
			+ "<interface-decl kind='IN_PARAMETER' name='agent'>" + template("Nobody") + "</interface-decl>"
			+ "</step-declaration></connector>"
			+ "<connector><substep-connector/>" + writes
			+ "<binding name-in-child='entry'><constant-binding>" + note("second") + "</constant-binding></binding>"
			+ "<step-declaration name='Second' kind='LEAF'>" + entry + "</step-declaration></connector>"
			+ "</step-declaration></connector>"
			+ "<connector><substep-connector><cardinality lower-bound='1' upper-bound='3'/></substep-connector>" + writes
			+ "<binding name-in-child='entry'><constant-binding>" + note("repeat") + "</constant-binding></binding>"
			+ "<step-declaration name='Repeat' kind='LEAF'>" + entry + "</step-declaration></connector>"
			+ "<connector><substep-connector><cardinality lower-bound='0' upper-bound='2147483647'>"
			+ "<predicate-expression expression='log.size() &lt; 6'/></cardinality></substep-connector>" + writes
			+ "<binding name-in-child='entry'><constant-binding>" + note("while") + "</constant-binding></binding>"
			+ "<step-declaration name='While' kind='LEAF'>" + entry + "</step-declaration></connector>"
			+ "</step-declaration>";
		// The model declares only class Writer, with instance w, and the grid configuration is
		// empty.
		AgendaItemImpl root = Driver.run(configuration(Driver.LOCAL_CONFIGURATION), jul(steps, "Writer:\nw\n", ""));
		assertEquals(State.COMPLETED, root.getState());
		assertEquals("[second, repeat, repeat, repeat, while, while]", root.getParameter("log").toString());
	}

	public void testUnknownAgentClassTerminatesTheProcess() throws Exception {
		String steps = "<step-declaration name='Root' kind='LEAF'><interface-decl kind='IN_PARAMETER' name='agent'>"
			+ template("Nobody") + "</interface-decl></step-declaration>";
		// Here the root itself needs a Nobody agent, with no alternative to fall back on.
		AgendaItemImpl root = Driver.run(configuration(Driver.LOCAL_CONFIGURATION), jul(steps, "Writer:\nw\n", ""));
		assertEquals(State.TERMINATED, root.getState());
		// The first recorded exception of the root is the ResourceUnknown raised for the
		// undeclared class.
		assertTrue(root.getExceptions().iterator().next() instanceof ResourceUnknown);
	}

}
