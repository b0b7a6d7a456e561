/*
 * Exercises the VSRM resource manager against small models given inline in the text form
 * ResourceModel parses: a type name ending with a colon, followed by one instance name per line.
 * AgendaItemStub ignores every callback, and anonymous subclasses override only the callbacks a
 * test checks, failing on the failure callbacks. Results captured by one callback into the ir and
 * ar fields are passed as arguments to later group calls.
 */
package laser.juliette.vsrm;

import java.io.BufferedReader;
import java.io.StringReader;

import junit.framework.TestCase;

import laser.juliette.ams.AMSException;
import laser.juliette.ams.IllegalTransition;
import laser.juliette.ams.ResourceManagerAgendaItem;
import laser.juliette.ams.UnknownParameter;
import laser.juliette.resource.AcquiredResource;
import laser.juliette.resource.AgentResourceReservation;
import laser.juliette.resource.IdentifiedResource;
import laser.juliette.resource.ReleasedResource;
import laser.juliette.runtime.ResourceOperationGroup;
import laser.lj.Step;
import laser.lj.template.AggregateInstanceDescriptor;

public class ResourceManagerTests extends TestCase {
    /**
     * AgendaItem mock object
     */
    class AgendaItemStub implements ResourceManagerAgendaItem {
        /**
         * Null answers and empty callbacks mean a plain stub never makes a test fail by itself.
         */
        public Step getStep() throws AMSException {
            return null;
        }
        public void abort() throws AMSException,IllegalTransition {}

        public void agentReservationFailed(final String binding, final IdentifiedResource criteria)
                throws AMSException {
        }

        public void agentReservationSucceeded(final String                binding,
                final AgentResourceReservation agent)
                throws AMSException {
        }

        public void resourceAcquireFailed(final String                   binding,
                final IdentifiedResource       criteria)
                throws AMSException {
        }
        public void resourceAcquireSucceeded(final String               binding,
                final AcquiredResource      resource)
                throws AMSException {
        }

        public void resourceIdentifyFailed(final String binding, final Object decl)
                throws AMSException {
        }

        public void resourceIdentifySucceeded(final String             binding,
                final IdentifiedResource resource)
                throws AMSException {
        }

        public java.io.Serializable getParameter(final String name) throws AMSException, UnknownParameter {
            return null;
        }

        public void resourceReleaseFailed(final String                   binding,
                final AcquiredResource         resource)
                throws AMSException {
        }
        public void resourceReleaseSucceeded(final String name, final ReleasedResource res) throws AMSException { }

        public void shareSucceeded(final String name, final AcquiredResource instance) throws AMSException { }
    }

    public void testBasicResourceLifecycle() throws Exception {
        // The model holds one type, Type, with a single instance named instance, so the only
        // possible acquisition is that instance.
        ResourceManager manager = new ResourceManager(new BufferedReader(new StringReader("Type:\ninstance\n")));
        ResourceOperationGroup transaction = manager.createNewGroup();

        // The constraint is null, so success must bind resource to a Query named after the
        // descriptor's type.
        transaction.identify(new AgendaItemStub() {
            public void resourceIdentifyFailed(final String binding, final Object decl) throws AMSException {
                fail();
            }

            public void resourceIdentifySucceeded(final String binding, final IdentifiedResource resource) throws AMSException {
                assertEquals("resource",binding);
                // This cast works because the VSRM identifies resources with its own Query class.
                assertEquals("Type",((Query)resource).getName());
                ir = resource;
            }

        }, "resource", new AggregateInstanceDescriptor("Type"),null);

        // Passes the Query that the identify callback stored in ir.
        transaction.acquire(new AgendaItemStub() {
            public void resourceAcquireFailed(final String binding, final IdentifiedResource criteria) throws AMSException {
                fail();
            }

            public void resourceAcquireSucceeded(final String binding, final AcquiredResource id) throws AMSException {
                assertEquals("resource",binding);
                assertEquals("instance",((InstanceRef)id).getName());
                ar = id;
            }
        }, "resource", ir);

        // Acquiring marks the model's instance as locked; the release below must clear that flag.
        assertTrue(manager.getModel().getInstanceByName(((InstanceRef)ar).getName()).locked());

        transaction.release(new AgendaItemStub(), "resource", ar);

        assertFalse(manager.getModel().getInstanceByName(((InstanceRef)ar).getName()).locked());
    }

    public void testIterator() throws Exception {
        // Two instances, so the iterator should yield exactly two positions before it is
        // exhausted.
        ResourceManager manager = new ResourceManager(new BufferedReader(new StringReader("Type:\ninstanceA\ninstanceB\n")));
        // A null collection reaches the Query as a null constraint.
        laser.juliette.runtime.ResourceIterator iterator = manager.getIterator(new AggregateInstanceDescriptor("Type"), null);
        ResourceOperationGroup transaction = manager.createNewGroup();

        assertTrue(iterator.hasNext());

        // Each identify receives a fresh iterator.next() as its collection, tying the two
        // identifications to successive iterator positions.
        transaction.identify(new AgendaItemStub() {
            public void resourceIdentifyFailed(final String binding, final Object decl) throws AMSException {
                fail();
            }

            public void resourceIdentifySucceeded(final String binding, final IdentifiedResource resource) throws AMSException {
                ir = resource;
            }
        }, "resource", new AggregateInstanceDescriptor("Type"),iterator.next());

        // After one next call over two instances, one position remains.
        assertTrue(iterator.hasNext());

        transaction.acquire(new AgendaItemStub() {
            public void resourceAcquireFailed(final String binding, final IdentifiedResource criteria) throws AMSException {
                fail();
            }

            public void resourceAcquireSucceeded(final String binding, final AcquiredResource id) throws AMSException {
                ar = id;
            }
        }, "resource", ir);

        transaction.identify(new AgendaItemStub() {
            public void resourceIdentifyFailed(final String binding, final Object decl) throws AMSException {
                fail();
            }

            public void resourceIdentifySucceeded(final String binding, final IdentifiedResource resource) throws AMSException {
                ir = resource;
            }
        }, "resource", new AggregateInstanceDescriptor("Type"),iterator.next());

        transaction.acquire(new AgendaItemStub() {
            public void resourceAcquireFailed(final String binding, final IdentifiedResource criteria) throws AMSException {
                fail();
            }

            public void resourceAcquireSucceeded(final String binding, final AcquiredResource id) throws AMSException {
                // The second acquisition must yield a different instance from the first, which is
                // still held.
                assertFalse(ar.equals(id));
            }
        }, "resource", ir);

        // Two next calls over two instances leave nothing more to offer.
        assertFalse(iterator.hasNext());
    }

    /**
     * Fields, not locals, carry results out of the anonymous callbacks, because Java forbids
     * assigning captured local variables.
     */
    IdentifiedResource ir;
    AcquiredResource ar;
}
