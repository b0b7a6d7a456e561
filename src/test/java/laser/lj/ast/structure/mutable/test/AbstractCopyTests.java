/*
 * Base test for copying a mutable structure Module under any StructureFactory: subclasses supply
 * the factory, setUp builds a module that holds one StepDeclaration, and the tests check copy()
 * and visitCopy() on it.
 */
package laser.lj.ast.structure.mutable.test;

import junit.framework.TestCase;

import laser.lj.ast.structure.mutable.CopyVisitor;
import laser.lj.ast.structure.mutable.Module;
import laser.lj.ast.structure.mutable.MutableStructureNode;
import laser.lj.ast.structure.mutable.StepDeclaration;
import laser.lj.ast.structure.mutable.StructureFactory;

public abstract class AbstractCopyTests extends TestCase {
	
	private StructureFactory factory;
	private Module module;
	
	/**
	 * Order matters: _setUp runs before the factory is fetched, and createTestHarness needs that
	 * factory. The method is final, so subclasses hook in through _setUp.
	 */
	@Override
	protected final void setUp() throws Exception {
		super.setUp();
		_setUp();
		factory = _getStructureFactoryInstance();
		module = createTestHarness();
	}
	
	protected void _setUp() throws Exception { /* can override parent */ }
	
	protected abstract StructureFactory _getStructureFactoryInstance();
	
	/**
	 * Builds the smallest tree the copy tests need: one module holding one StepDeclaration.
	 */
	private Module createTestHarness() throws Exception {
		Module module = factory.createNewModule();
		StepDeclaration step = factory.createNewStepDeclaration();
		module.addProcessFragment(step);
		return module;
	}
	
	public final void testCopy() throws Exception {
		Module copy = (Module)module.copy();
		assertNotNull(copy);
		assertNotSame(module,copy);
		// Checks that the copy's first fragment is again a StepDeclaration; it does not check
		// whether that fragment is a new object.
		assertTrue(copy.getProcessFragments().iterator().next() instanceof StepDeclaration);
	}
	
	public final void testCopyVisitor() throws Exception {
		CountingVisitor counter = new CountingVisitor();
		Module copy = (Module)module.copy();
		module.visitCopy(copy, counter);
		// Expects exactly two visits for this tree of one module and one step, consistent with one
		// call each for the module and its step.
		assertEquals(2,counter.count);
	}
	
	private final class CountingVisitor implements CopyVisitor {
		int count = 0;
		@Override
		public void visitCopy(MutableStructureNode original,
				MutableStructureNode copy) {
			count++;
		}
	}

}
