package vacuum.noxray.math;

public class Line {
	private Vector position;
	private Vector direction;

	public Line(Vector p, Vector d) {
		position = p;
		direction = d;
	}
	
	public Vector[] getBlocks() {
		// cache position as double[]
		double[] loc = {position.getX(), position.getY(), position.getZ()};
		
		// get second point
		Vector finalVector = new Vector(position.getX() + direction.getX(), position.getY() + direction.getY(), position.getZ() + direction.getZ());
			
		// get increments
		double lambda;
		double[] d = new double[3];
		int[] idx = {-1,-1,-1};
		
		// ensure it is not the zero vector
		if (direction.getX() == 0 && direction.getY() == 0 && direction.getZ() == 0) {
			// Must run before lambda, which would otherwise be infinite.
			throw new ArithmeticException("Non-zero vector required.");
		}

		// determine which is greatest and store in idx
		if (Math.abs(direction.getX()) >= Math.abs(direction.getY())
			&& Math.abs(direction.getX()) >= Math.abs(direction.getZ())) {
			// Ties go to x, then y.
			idx[0] = 0;
			idx[1] = 1;
			idx[2] = 2;
		} else if (Math.abs(direction.getY()) >= Math.abs(direction.getX())
			&& Math.abs(direction.getY()) >= Math.abs(direction.getZ())) {
			idx[0] = 1;
			idx[1] = 0;
			idx[2] = 2;
		} else if (Math.abs(direction.getZ()) >= Math.abs(direction.getX())
			&& Math.abs(direction.getZ()) >= Math.abs(direction.getY())) {
			idx[0] = 2;
			idx[1] = 0;
			idx[2] = 1;
		} else {
			// Only NaN components fail all three tests.
			throw new UnsupportedOperationException("Unknown how this point was reached. Report to developer immediately. Vector: " + direction);
		}
			
		// calculate lambda and increments
		lambda = 1d / Math.abs(direction.get(idx[0]));
		// Lambda scales the direction so the dominant axis moves exactly one unit per step;
		// direction (4,2,-1) gives d = (1, 0.5, -0.25).
		for (int i=0; i< d.length; i++) {
			d[idx[i]] = lambda * direction.get(idx[i]);
		}

		// gather blocks
		Vector[] ret = new Vector[Math.max(0, Math.abs(position.get(idx[0]) - finalVector.get(idx[0])) - 2)];
		for (int i=0; i<ret.length; i++) {
			// add increment to vector, increment by position (+=d not available)
			int[] pos = new int[3];
			for (int j=0; j<pos.length; j++) {
				// Floor, not an int cast, so negative coordinates land in the right block: -0.25
				// becomes -1, not 0.
				pos[j] = (int)Math.floor(loc[j] + d[j]*(i+1));
			}
			ret[i] = new Vector(pos);
		}
		
		return ret;
	}
	
	@Override
	public String toString() {
		return position + "t(" + direction + ")";
	}
}
