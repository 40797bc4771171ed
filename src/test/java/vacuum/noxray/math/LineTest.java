/*
 * Checks which blocks Line.getBlocks lists between two integer points, including the zero-length
 * and adjacent-block edge cases.
 */
package vacuum.noxray.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;

import org.junit.Test;

public class LineTest {
	private static Line from0(int x, int y, int z) {
		return new Line(new Vector(0, 0, 0), new Vector(x, y, z));
	}

	@Test
	public void blocksBetweenTwoPointsStepAlongTheLongestAxis() {
		// The listed blocks have y = 1 and 2, and neither end point is listed.
		assertEquals("[[0, 1, 0], [1, 2, 0]]", Arrays.toString(from0(3, 4, 0).getBlocks()));
	}

	@Test
	public void zeroDirectionThrowsAndNextDoorBlocksHaveNoneBetween() {
		// A zero-length line makes getBlocks throw ArithmeticException.
		assertThrows(ArithmeticException.class, () -> from0(0, 0, 0).getBlocks());
		assertEquals(0, from0(1, 1, 0).getBlocks().length);
	}
}
