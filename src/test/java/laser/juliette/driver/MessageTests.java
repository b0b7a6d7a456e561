/*
 * Drives runs whose steps react to messages, are aborted by them, or pass notes through a channel,
 * and checks that a sender reaches the message monitor. In testReactionAndAborter the run goes on
 * its own thread while the test acts as the agent tester: it polls the agenda through await and
 * sends messages with SenderClient. The order matters, because React is awaited only after hello
 * is sent and the stop note comes last. testChannels runs in the calling thread and reads the log
 * that the steps copied out.
 */
package laser.juliette.driver;

import static laser.juliette.driver.DriverTests.configuration;
import static laser.juliette.driver.DriverTests.jul;
import static laser.juliette.driver.DriverTests.note;
import static laser.juliette.driver.DriverTests.template;
import static laser.juliette.driver.ExceptionTests.LOG;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import junit.framework.TestCase;

import laser.juliette.ams.Agenda;
import laser.juliette.ams.AgendaItem;
import laser.juliette.ams.AgendaItemImpl;
import laser.juliette.ams.AgendaManager;
import laser.juliette.ams.InterpreterAgendaItem.State;
import laser.juliette.jbeans.channels.BasicChannel;
import laser.juliette.jbeans.types.StepAborted;
import laser.juliette.runner.message.MessageMonitorConfigurator;
import laser.juliette.runner.message.MessageService;
import laser.juliette.runner.message.SenderClient;
import laser.juliette.runtime.MessageMonitor;
import laser.juliette.runtime.RuntimeFactory;

/**
 * Messages, reactions, aborters and channels in a run.
 */
public class MessageTests extends TestCase {

	/** A channel of notes; empty, it gives the note "none". */
	public static class Notes extends BasicChannel<DriverTests.Note> {
		/**
		 * testChannels expects this default, with its text "none", from a read that does not wait
		 * on the empty channel.
		 */
		public DriverTests.Note getDefault() {
			DriverTests.Note none = new DriverTests.Note();
			none.setText("none");
			return none;
		}
	}

	/** Waits for the item of the step on the agent's agenda. */
	static AgendaItem await(String agent, String step) throws Exception {
		// Fetches the agenda without a listener and polls its items instead.
		Agenda agenda = AgendaManager.getAgendaFactory().getAgenda(agent, null);
		// Polls up to 500 times, 10 ms apart, so about five seconds, before failing with an
		// AssertionError naming the step and the agent.
		for (int i = 0; i < 500; i++) {
			for (AgendaItem item : agenda.getItems()) {
				if (item.getStep().getName().equals(step)) {
					return item;
				}
			}
			Thread.sleep(10);
		}
		throw new AssertionError(step + " never reached " + agent);
	}

	/**
	 * The test is the agent "tester": a message triggers the reaction React,
	 * which it does; then a message that matches the aborter aborts the root.
	 */
	public void testReactionAndAborter() throws Exception {
		// Root holds the log and aborts on a note "stop". Wait holds the tester busy, and for each
		// Note message React runs; its note is copied out into log[].
		String steps = "<step-declaration name='Root' kind='PARALLEL'>" + LOG
			+ "<aborter>" + note("stop") + "</aborter>"
			+ "<connector><substep-connector/><step-declaration name='Wait' kind='LEAF'>"
			+ "<interface-decl kind='IN_PARAMETER' name='agent'>" + template("Tester") + "</interface-decl>"
			+ "</step-declaration></connector>"
			+ "<connector><reaction-connector parameter-name='note'>" + template(DriverTests.Note.class.getName())
			+ "</reaction-connector><binding name-in-child='note'><scope-binding name-in-parent='log[]' "
			+ "kind='COPY_OUT'/></binding><step-declaration name='React' kind='LEAF'>"
			+ "<interface-decl kind='IN_PARAMETER' name='agent'>" + template("Tester") + "</interface-decl>"
			+ "<interface-decl kind='IN_PARAMETER' name='note'/></step-declaration></connector></step-declaration>";
		final Properties configuration = configuration(Driver.LOCAL_CONFIGURATION);
		final java.io.File file = jul(steps, "Tester:\ntester\n", "");
		// The list carries the root item out of the run thread; it stays empty if Driver.run
		// throws.
		final List<AgendaItemImpl> result = new ArrayList<AgendaItemImpl>();
		Thread run = new Thread() {
			public void run() {
				try {
					result.add(Driver.run(configuration, file));
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		};
		run.start();
		// Awaiting Wait first means messages are sent only once the run has posted its first item.
		AgendaItem wait = await("tester", "Wait");
		DriverTests.Note hello = new DriverTests.Note();
		hello.setText("hello");
		new SenderClient().send(hello);
		AgendaItem react = await("tester", "React");
		assertEquals("hello", react.getParameter("note").toString());
		react.start();
		react.complete();
		// A list is not a Note, so it matches neither the reaction nor the aborter; the log later
		// holds only hello.
		new SenderClient().send(new ArrayList<String>());
		DriverTests.Note stop = new DriverTests.Note();
		stop.setText("stop");
		// This note matches the aborter template note("stop"), which aborts Root.
		new SenderClient().send(stop);
		// Waits at most five seconds; if the run has not returned by then, result is empty and
		// get(0) throws.
		run.join(5000);
		AgendaItemImpl root = result.get(0);
		assertEquals(State.TERMINATED, root.getState());
		// The aborted root ends TERMINATED with a StepAborted as its first exception, and Wait,
		// never started, ends RETRACTED.
		assertTrue(root.getExceptions().iterator().next() instanceof StepAborted);
		assertEquals("[hello]", root.getParameter("log").toString());
		assertEquals(State.RETRACTED, ((AgendaItemImpl) wait).getState());
	}

	/**
	 * Peek reads the empty channel without waiting: the default; Take waits,
	 * or not, for what Put writes.
	 */
	public void testChannels() throws Exception {
		// The channel is a local parameter of Root, typed by the Notes channel class.
		String channel = "<interface-decl kind='LOCAL_PARAMETER' name='channel'>" + template(Notes.class.getName())
			+ "</interface-decl>";
		// In the sequential Root, Peek first reads the empty channel and gets the default "none".
		// The parallel Both then runs Take, which takes from the channel, beside Put, which writes
		// the constant note "written". Both reads append to log, giving "[none, written]".
		String steps = "<step-declaration name='Root' kind='SEQUENTIAL'>" + LOG + channel
			+ reads("Peek", "READ_NO_WAIT")
			+ "<connector><substep-connector/><binding name-in-child='log'><scope-binding name-in-parent='log' "
			+ "kind='COPY_IN_AND_OUT'/></binding><step-declaration name='Both' kind='PARALLEL'>"
			+ "<interface-decl kind='IN_OUT_PARAMETER' name='log'/>"
			+ reads("Take", "TAKE")
			+ "<connector><substep-connector/><binding name-in-child='entry'><channel-binding channel-name='channel' "
			+ "kind='WRITE'/></binding><binding name-in-child='entry'><constant-binding>" + note("written")
			+ "</constant-binding></binding><step-declaration name='Put' kind='LEAF'>"
			+ "<interface-decl kind='OUT_PARAMETER' name='entry'/></step-declaration></connector>"
			+ "</step-declaration></connector></step-declaration>";
		// The model names only an idle agent; no step here takes an agent parameter.
		AgendaItemImpl root = Driver.run(configuration(Driver.LOCAL_CONFIGURATION), jul(steps, "Idle:\nidle\n", ""));
		assertEquals(State.COMPLETED, root.getState());
		assertEquals("[none, written]", root.getParameter("log").toString());
	}

	/**
	 * Builds a leaf step whose in-parameter entry is bound to the channel in the given mode and
	 * copied out to the parent's log[].
	 */
	static String reads(String name, String mode) {
		return "<connector><substep-connector/><binding name-in-child='entry'><channel-binding channel-name='channel' "
			+ "kind='" + mode + "'/></binding><binding name-in-child='entry'><scope-binding name-in-parent='log[]' "
			+ "kind='COPY_OUT'/></binding><step-declaration name='" + name + "' kind='LEAF'>"
			+ "<interface-decl kind='IN_PARAMETER' name='entry'/></step-declaration></connector>";
	}

	public void testSenderReachesTheMonitor() throws Exception {
		MessageService service = new MessageService();
		// Starts the message service from the driver's catalog, with empty properties, before any
		// SenderClient sends.
		service.initialize(Driver.getServicesCatalog(), new Properties());
		service.run(null);
		RuntimeFactory factory = new RuntimeFactory(getClass().getClassLoader());
		// Sets up the factory's message monitor; the listener added next records each message it
		// receives.
		new MessageMonitorConfigurator().visit(factory, null);
		final List<Serializable> received = new ArrayList<Serializable>();
		factory.getMessageMonitor().addMessageListener(new MessageMonitor.MessageListener() {
			public void messageReceived(Serializable message) {
				received.add(message);
			}
		});
		new SenderClient().send("hello");
		// The check runs right after send with no wait, so it expects delivery to have happened by
		// the time send returns.
		assertEquals(List.of("hello"), received);
	}

}
