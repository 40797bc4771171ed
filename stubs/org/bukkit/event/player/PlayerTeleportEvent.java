/* Stand-in for the Bukkit API and server (see README): only what NoXRay calls, for tests and the example. */
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class PlayerTeleportEvent extends PlayerMoveEvent {
	public PlayerTeleportEvent(Player player, Location from, Location to) {
		super(player, from, to);
	}
}
