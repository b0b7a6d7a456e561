/*
 * A serializable bean with a name, an int count, a nested child bean and a duration. Its items
 * list has a getter but no setter, so it can only be changed in place.
 */
package laser.juliette.jbeans;

import java.io.Serializable;
import java.util.ArrayList;

/** A bean for the object model tests. */
public class TestBean implements Serializable {

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public TestBean getChild() {
		return child;
	}

	public void setChild(TestBean child) {
		this.child = child;
	}

	public ArrayList<String> getItems() {
		return items;
	}

	public Long getDuration() {
		return duration;
	}

	public void setDuration(Long duration) {
		this.duration = duration;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	private String name;
	private int count;
	private TestBean child;
	private ArrayList<String> items = new ArrayList<String>();
	private Long duration;

}
