/*
 * Builds a resource manager from a text model and runs identify and agent reservation through one
 * operation group. A proxy item records the name of every callback in call order. The model gives
 * Agent ann and ben, Planner ben, and an empty Printer. The final assertion checks the six
 * callbacks these calls produce.
 */
package laser.juliette.vsrm;

import java.io.BufferedReader;
import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import junit.framework.TestCase;

import laser.juliette.ams.AgendaManager;
import laser.juliette.ams.InterpreterAgendaItem;
import laser.juliette.ams.ResourceManagerAgendaItem;
import laser.juliette.resource.AgentResourceReservation;
import laser.juliette.resource.IdentifiedResource;
import laser.juliette.runtime.ResourceIterator;
import laser.juliette.runtime.ResourceOperationGroup;
import laser.lj.template.AggregateInstanceDescriptor;

public class AgentReservationTests extends TestCase {

    public void testCollectionIteratorAndAgents() throws Exception {
        ResourceManager manager = new ResourceManager(new BufferedReader(new StringReader(
            "Agent:\nann\n  ben\n\nPlanner:\nben\nPrinter:\n")));
        final List<String> calls = new ArrayList<String>();
        // Holds the second argument of the latest callback, which is the resource or reservation
        // it reports.
        final Object[] last = new Object[1];
        ResourceManagerAgendaItem item = (ResourceManagerAgendaItem) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[] {ResourceManagerAgendaItem.class},
            (proxy, method, args) -> { calls.add(method.getName()); last[0] = args[1]; return null; });

        // Iterates Agents within the Planner collection, which yields only ben, so hasNext is
        // false afterwards.
        ResourceIterator planners = manager.getIterator(new AggregateInstanceDescriptor("Agent"),
            manager.getCollection(new AggregateInstanceDescriptor("Planner"), null));
        ResourceOperationGroup group = manager.createNewGroup();
        group.identify(item, "agent", new AggregateInstanceDescriptor("Agent"), planners.next());
        assertFalse(planners.hasNext());
        IdentifiedResource planner = (IdentifiedResource) last[0];
        group.reserveAgent(item, "agent", planner);
        AgentResourceReservation ben = (AgentResourceReservation) last[0];
        // Reserving ben a second time also succeeds, with the same name.
        group.reserveAgent(item, "agent", planner);
        assertEquals("ben", ((AgentResourceReservation) last[0]).getName());
        // The reservation is also an InstanceRef that reports ben as a Planner.
        assertTrue(((InstanceRef) ben).isA("Planner"));

        InterpreterAgendaItem posted = (InterpreterAgendaItem) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[] {InterpreterAgendaItem.class},
            (proxy, method, args) -> null);
        // Posting through the reservation's agenda puts the item on the agenda the AgendaManager
        // returns for ben.
        ben.getAgenda().post(posted);
        assertSame(posted, AgendaManager.getAgendaFactory().getAgenda("ben", null).getItems().get(0));

        // Robot is not in the model, so identifying it fails. Printer has no entries, yet
        // identifying it succeeds, and reserving what it returned fails.
        group.identify(item, "agent", new AggregateInstanceDescriptor("Robot"), null);
        group.identify(item, "agent", new AggregateInstanceDescriptor("Printer"), null);
        group.reserveAgent(item, "agent", (IdentifiedResource) last[0]);
        // Closes the group with its own thread group; the six callbacks are then asserted in call
        // order.
        group.close(new ThreadGroup("resources"));
        assertEquals(Arrays.asList("resourceIdentifySucceeded", "agentReservationSucceeded",
            "agentReservationSucceeded", "resourceIdentifyFailed", "resourceIdentifySucceeded",
            "agentReservationFailed"), calls);
    }
}
