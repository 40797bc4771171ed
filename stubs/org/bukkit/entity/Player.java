/* Stand-in for the Bukkit API (see README): only what NoXRay calls, for tests and the example. */
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public interface Player {
	String getName();

	Location getLocation();

	World getWorld();

	boolean hasPermission(String permission);

	void sendBlockChange(Location location, int type, byte data);

	void sendBlockChange(Location location, Material type, byte data);
}
