/* Stand-in for the Bukkit API (see README): only what NoXRay calls, for tests and the example. */
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public interface Block {
	int getTypeId();

	Material getType();

	byte getData();

	Location getLocation();

	World getWorld();
}
