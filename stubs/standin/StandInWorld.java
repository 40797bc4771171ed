/* Stand-in server (see README): the part of a Bukkit server that NoXRay needs, for tests and the example. */
package standin;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/** A flat world: stone (1) below y = 64, air above, with the blocks set over it. */
public class StandInWorld implements World {
	private final Map<Location, Integer> blocks = new ConcurrentHashMap<Location, Integer>();
	final List<Player> players = new CopyOnWriteArrayList<Player>();

	public int getBlockTypeIdAt(int x, int y, int z) {
		Integer id = blocks.get(new Location(this, x, y, z));
		return id != null ? id : y < 64 ? 1 : 0;
	}

	public void setBlockTypeIdAt(int x, int y, int z, int id) {
		blocks.put(new Location(this, x, y, z), id);
	}

	public Block getBlockAt(int x, int y, int z) {
		return new StandInBlock(this, x, y, z);
	}

	public Block getBlockAt(Location l) {
		return getBlockAt(l.getBlockX(), l.getBlockY(), l.getBlockZ());
	}

	public List<Player> getPlayers() {
		// Bukkit returns a copy; this list is live.
		return players;
	}
}
