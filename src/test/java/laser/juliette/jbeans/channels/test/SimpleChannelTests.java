/*
 * Exercises the non-waiting and waiting read and take paths of ChannelService against a
 * TestChannel. Each test registers a TestingAgendaItem that expects one completion callback with a
 * given name, object and operation kind, then drives writes and checks that the item was notified.
 * Waiting tests issue the read or take on an empty channel first, so completion can only arrive
 * through a later write.
 */
package laser.juliette.jbeans.channels.test;

import java.io.Serializable;

import junit.framework.TestCase;

import laser.juliette.ams.AMSException;
import laser.juliette.ams.ChannelServiceAgendaItem;
import laser.juliette.jbeans.BeanObjectModel;
import laser.juliette.jbeans.channels.ChannelService;
import laser.lj.template.AggregateInstanceDescriptor;

/**
 * Tests service-level channel-related functionality. 
 */
public class SimpleChannelTests extends TestCase {

    protected void setUp() throws Exception {
	super.setUp();
	// A fresh service per test keeps wait queues from leaking between tests.
	service = new ChannelService(new BeanObjectModel(ClassLoader.getSystemClassLoader()));
    }
        
    public void testCreateChannel() throws Exception {
	assertNotNull(service.create(new AggregateInstanceDescriptor("laser.juliette.jbeans.channels.test.TestChannel")));
    }
    
    /**
     * Empty channel without waiting: the item expects a value equal to a freshly built TestClass,
     * which is what the channel must report as its default.
     */
    public void testRead() throws Exception {
	TestChannel channel = new TestChannel();
	TestingAgendaItem item = new TestingAgendaItem("foo", new TestClass(), false);
	service.read(item, "foo", channel, false);
	item.checkNotified();
    }

    public void testReadWait() throws Exception {
	TestChannel channel = new TestChannel();
	TestClass foo = new TestClass(1);
	TestingAgendaItem item = new TestingAgendaItem("foo", foo, false);
	service.read(item, "foo", channel, true);
	service.write(channel, foo);
	item.checkNotified();
    }
    
    /**
     * The second write must not complete the item again; a second callback would fail the item's
     * assertFalse on notified.
     */
    public void testReadWaitWith2Writes() throws Exception {
	TestChannel channel = new TestChannel();
	TestClass foo = new TestClass(2);
	TestingAgendaItem item = new TestingAgendaItem("foo", foo, false);
	service.read(item, "foo", channel, true);
	service.write(channel, foo);
	service.write(channel, new TestClass(3));
	item.checkNotified();
    }
    
    public void testTake() throws Exception {
	TestChannel channel = new TestChannel();
	TestingAgendaItem item = new TestingAgendaItem("foo", new TestClass(), true);
	service.take(item, "foo", channel, false);
	item.checkNotified();
    }

    /**
     * The waiter's take must consume foo: item2's non-waiting take is expected to see an empty
     * channel and receive the default.
     */
    public void testTakeWait() throws Exception {
	TestChannel channel = new TestChannel();
	TestClass foo = new TestClass(4);
	TestingAgendaItem item = new TestingAgendaItem("foo", foo, true);
	service.take(item, "foo", channel, true);
	service.write(channel, foo);
	TestingAgendaItem item2 = new TestingAgendaItem("foo", new TestClass(), true);
	service.take(item2, "foo", channel, false); // shouldn't have anything here.
	item.checkNotified();
	item2.checkNotified();
    }
    
    /**
     * foo goes to the waiting item while foo2 stays in the channel, where item2's immediate take
     * is expected to find it.
     */
    public void testTakeWaitWith2Writes() throws Exception {
	TestChannel channel = new TestChannel();
	TestClass foo = new TestClass(5);
	TestingAgendaItem item = new TestingAgendaItem("foo", foo, true);
	service.take(item, "foo", channel, true);
	service.write(channel, foo);
	TestClass foo2 = new TestClass(6);
	service.write(channel, foo2);
	TestingAgendaItem item2 = new TestingAgendaItem("foo", foo2, true);
	service.take(item2, "foo", channel, false);
	item.checkNotified();
	item2.checkNotified();
    }

    /**
     * Asserts that each callback arrives once, on the expected read or take path, with the
     * expected name and object; checkNotified then confirms that it arrived at all.
     */
    static class TestingAgendaItem implements ChannelServiceAgendaItem {

	TestingAgendaItem(String name, Serializable object, boolean take) {
	    this.name = name;
	    this.object = object;
	    this.take = take;
	}
	
	public void readCompleted(String name, Serializable object, boolean isNull) throws AMSException {
	    assertFalse(notified);
	    assertFalse(take);
	    assertEquals(this.name, name);
	    assertEquals(this.object, object);
	    notified = true;
	}

	
	public void takeCompleted(String name, Serializable object, boolean isNull) throws AMSException {
	    assertFalse(notified);
	    assertTrue(take);
	    assertEquals(this.name, name);
	    assertEquals(this.object, object);
	    notified = true;	
	}
	
	void checkNotified() {
	    assertTrue(notified);
	}

	private boolean notified = false;
	private String name;
	private Serializable object;
	private boolean take;
    }
    
    private ChannelService service; 
}
