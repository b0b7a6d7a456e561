/*
 * Runs a process in grid mode and checks what a grid controller with no nodes does. testGridMode
 * builds a parallel Root with the leaf steps One and Two, each taking its agent from the Grid
 * resource type. It names the Worker class for the agents gridder and helper, and expects the root
 * item to end COMPLETED. Each Worker registers itself as the listener of its own agenda, then
 * starts and completes every item posted to it on a new thread.
 */
package laser.juliette.driver;

import static laser.juliette.driver.DriverTests.configuration;
import static laser.juliette.driver.DriverTests.jul;
import static laser.juliette.driver.DriverTests.template;

import java.rmi.RemoteException;

import junit.framework.TestCase;

import laser.juliette.ams.AgendaItem;
import laser.juliette.ams.AgendaListener;
import laser.juliette.ams.AgendaManager;
import laser.juliette.ams.InterpreterAgendaItem.State;
import laser.juliette.grid.GridControllerImpl;

/**
 * Grid mode: the agents are launched on the nodes registered with the grid controller.
 */
public class GridTests extends TestCase {

	/** An agent that does each item it gets. */
	public static class Worker implements Runnable, AgendaListener {
		public Worker(String name) {
			this.name = name;
		}
		public void run() {
			try {
				// Passing this as the listener means itemPosted is called for items posted to the
				// agenda named by name.
				AgendaManager.getAgendaFactory().getAgenda(name, this);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		public void itemPosted(final AgendaItem item) {
			// Works on a separate thread so that itemPosted returns at once; an exception thrown
			// there ends only that thread.
			new Thread() {
				public void run() {
					try {
						work(item);
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
			}.start();
		}
		/**
		 * Starting before completing is the order an item needs; a subclass can override this to
		 * do other work.
		 */
		protected void work(AgendaItem item) throws Exception {
			item.start();
			item.complete();
		}
		private String name;
	}

	public void testGridMode() throws Exception {
		String steps = "<step-declaration name='Root' kind='PARALLEL'>" + leaf("One") + leaf("Two") + "</step-declaration>";
		// One line per agent, each giving the Worker class, for gridder and for helper.
		String agents = "gridder=" + Worker.class.getName() + "\nhelper=" + Worker.class.getName() + "\n";
		// The model text lists gridder and helper as the resources of type Grid, which the agent
		// parameter of each leaf asks for.
		assertEquals(State.COMPLETED, Driver.run(configuration("grid.properties"),
			jul(steps, "Grid:\ngridder\nhelper\n", agents)).getState());
	}

	static String leaf(String name) {
		return "<connector><substep-connector/><step-declaration name='" + name + "' kind='LEAF'>"
			+ "<interface-decl kind='IN_PARAMETER' name='agent'>" + template("Grid") + "</interface-decl>"
			+ "</step-declaration></connector>";
	}

	/**
	 * A freshly built controller has had no node registered, so getNode must throw a
	 * RemoteException carrying exactly this message.
	 */
	public void testControllerWithoutNodes() throws Exception {
		try {
			new GridControllerImpl().getNode();
			fail();
		} catch (RemoteException e) {
			assertEquals("No grid node is registered", e.getMessage());
		}
	}

}
