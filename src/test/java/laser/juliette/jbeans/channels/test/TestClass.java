package laser.juliette.jbeans.channels.test;

import java.io.Serializable;

/** A value carried by test channels, equal by its number. */
public class TestClass implements Serializable {

    public TestClass() {
	this(0);
    }

    public TestClass(int value) {
	this.value = value;
    }

    /**
     * Equality and hashCode both use value alone, so TestClass(3) equals any other TestClass(3)
     * and hashes to 3.
     */
    public boolean equals(Object o) {
	return o instanceof TestClass && ((TestClass)o).value == value;
    }

    public int hashCode() {
	return value;
    }

    public String toString() {
	return "TestClass(" + value + ")";
    }

    private int value;
}
