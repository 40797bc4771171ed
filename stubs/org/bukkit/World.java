/* Stand-in for the Bukkit API (see README): only what NoXRay calls, for tests and the example. */
package org.bukkit;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public interface World {
	int getBlockTypeIdAt(int x, int y, int z);

	Block getBlockAt(int x, int y, int z);

	Block getBlockAt(Location location);

	List<Player> getPlayers();
}
