/* Stand-in server (see README): the part of a Bukkit server that NoXRay needs, for tests and the example. */
package standin;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;

/** A player, with the permissions the server gave it; it records what is sent to its client. */
public class StandInPlayer implements Player {
	private final String name;
	private final Set<String> permissions;
	private final Map<Location, Integer> sent = new ConcurrentHashMap<Location, Integer>();
	private Location location;
	private final World world;

	public StandInPlayer(String name, World world, Location location, String... permissions) {
		this.name = name;
		this.world = world;
		this.location = location;
		this.permissions = new HashSet<String>(Arrays.asList(permissions));
	}

	public String getName() {
		return name;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public World getWorld() {
		return world;
	}

	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	public void sendBlockChange(Location loc, int id, byte data) {
		// Data is dropped; the sent id hides later world changes here until resent.
		sent.put(loc, id);
	}

	public void sendBlockChange(Location loc, Material type, byte data) {
		sendBlockChange(loc, type.getId(), data);
	}

	/** The block id this player's client shows at a place. */
	public int shows(int x, int y, int z) {
		Integer id = sent.get(new Location(world, x, y, z));
		return id != null ? id : world.getBlockTypeIdAt(x, y, z);
	}
}
