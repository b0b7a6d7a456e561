/*
 * Unit tests of ChangeManager's listener routing over a two-node tree; each test fires one
 * TestEvent and checks which of four TestListener flags were set. setUp registers, on the manager
 * returned by getChangeManager, two listeners on child and two on parent, passing true as the
 * third argument for one and false for the other on each node. The expected results show that a
 * listener registered with true on parent also hears events whose source is child, while one
 * registered with false hears only events for its own node.
 */
package laser.lj.ast.observer.test;

import junit.framework.TestCase;

import laser.lj.ast.ASTNode;
import laser.lj.ast.observer.ChangeListener;
import laser.lj.ast.observer.ChangeManager;
import laser.lj.ast.observer.LJEvent;

public class ChangeManagerTests extends TestCase {

	TestListener childYes, childNo, parentYes, parentNo;
	TestNode parent, child;
	
	/**
	 * Exists only to build an LJEvent with a chosen source node.
	 */
	public class TestEvent extends LJEvent {
		public TestEvent(ASTNode source) {
			super(source);
		}
	}
	
	/**
	 * notified is set once and never reset; setUp creates new listeners for every test, so each
	 * flag starts false.
	 */
	public class TestListener implements ChangeListener {
		public boolean notified;
		@Override
		public void changed(LJEvent evt) {
			notified = true;
		}
	}
	
	/**
	 * The parent link returned by getParentNode is the only relation between the two test nodes,
	 * so it is what ties child events to parentYes.
	 */
	public class TestNode implements ASTNode {
		private TestNode parent;
		public TestNode() {
			parent = null;
		}
		public TestNode(TestNode p) {
			parent = p;
		}
		@Override
		public ASTNode getParentNode() {
			return parent;
		}
	}

	@Override
	protected void setUp() throws Exception {
		
		ChangeManager manager = ChangeManager.getChangeManager();		
		
		parent = new TestNode();
		child = new TestNode(parent);
		
		childYes = new TestListener();
		manager.addChangeListener(child, childYes, true);
		
		childNo = new TestListener();
		manager.addChangeListener(child, childNo, false);
		
		parentYes = new TestListener();
		manager.addChangeListener(parent, parentYes, true);
		
		parentNo = new TestListener();
		manager.addChangeListener(parent, parentNo, false);
		
	}
	
	/**
	 * A child event reaches both child listeners and parentYes, but not parentNo, which was
	 * registered with false.
	 */
	public void testEventToChild() throws Exception {
		ChangeManager.getChangeManager().fireChangeEvent(new TestEvent(child));
		assertTrue(childYes.notified);
		assertTrue(childNo.notified);
		assertTrue(parentYes.notified);
		assertFalse(parentNo.notified);
	}
	
	/**
	 * A parent event reaches both parent listeners and neither child listener.
	 */
	public void testEventToParent() throws Exception {
		ChangeManager.getChangeManager().fireChangeEvent(new TestEvent(parent));
		assertFalse(childYes.notified);
		assertFalse(childNo.notified);
		assertTrue(parentYes.notified);
		assertTrue(parentNo.notified);
	}
	
	/**
	 * Removing childNo from child leaves every other expectation of testEventToChild unchanged.
	 */
	public void testRemoveChildNoListener() throws Exception {
		ChangeManager.getChangeManager().removeChangeListener(child, childNo);
		ChangeManager.getChangeManager().fireChangeEvent(new TestEvent(child));
		assertTrue(childYes.notified);
		assertFalse(childNo.notified);
		assertTrue(parentYes.notified);
		assertFalse(parentNo.notified);
	}
	
	public void testRemoveChildYesListener() throws Exception {
		ChangeManager.getChangeManager().removeChangeListener(child, childYes);
		ChangeManager.getChangeManager().fireChangeEvent(new TestEvent(child));
		assertFalse(childYes.notified);
		assertTrue(childNo.notified);
		assertTrue(parentYes.notified);
		assertFalse(parentNo.notified);
	}
	
	/**
	 * parentYes was registered on parent, not child, so removing it under child leaves it
	 * notified.
	 */
	public void testRemoveParentListenerOnChild() throws Exception {
		ChangeManager.getChangeManager().removeChangeListener(child, parentYes);
		ChangeManager.getChangeManager().fireChangeEvent(new TestEvent(child));
		assertTrue(childYes.notified);
		assertTrue(childNo.notified);
		assertTrue(parentYes.notified);
		assertFalse(parentNo.notified);
	}

}
