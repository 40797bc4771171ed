/* Stand-in server (see README): the part of a Bukkit server that NoXRay needs, for tests and the example. */
package standin;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;

public class StandInBlock implements Block {
	private final World world;
	private final int x, y, z;

	public StandInBlock(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public int getTypeId() {
		return world.getBlockTypeIdAt(x, y, z);
	}

	public Material getType() {
		return new Material(getTypeId());
	}

	/** The stand-in keeps no block data. */
	public byte getData() {
		return 0;
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	public World getWorld() {
		return world;
	}
}
