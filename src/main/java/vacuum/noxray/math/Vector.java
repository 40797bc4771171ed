/*
 * Integer block coordinates, kept in a private copy of the given array, so later writes to the
 * caller's array do not change this vector.
 */
package vacuum.noxray.math;

import java.util.Arrays;

public class Vector {
	private int[] coords;

	public Vector(int x, int y, int z) {
		this(new int[] {x, y, z});
	}

	public Vector(int[] coords) {
		this.coords = coords.clone();
	}

	public int getX() {
		return coords[0];
	}

	public int getY() {
		return coords[1];
	}

	public int getZ() {
		return coords[2];
	}

	/** @param axis 0 = x, 1 = y, 2 = z */
	public int get(int axis) {
		return coords[axis];
	}

	@Override
	public String toString() {
		return Arrays.toString(coords);
	}
}
