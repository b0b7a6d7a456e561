package laser.juliette.jbeans.channels.test;

import laser.juliette.jbeans.channels.BasicChannel;

/** A channel of TestClass objects whose default is TestClass(). */
public class TestChannel extends BasicChannel<TestClass> {

    /**
     * Each call builds a new TestClass(0), so no two callers share one default object.
     */
    public TestClass getDefault() {
	return new TestClass();
    }
}
