/*
 * Serializable pair of integer coordinates, fixed at construction because there are no setters.
 */
package laser.lj.ast.spatial;

import java.io.Serializable;

/**
 * A location on a diagram.
 */
public class Point implements Serializable {

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	private int x;
	private int y;

}
