/* Stand-in for the Bukkit API and server (see README): only what NoXRay calls, for tests and the example. */
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class BlockEvent {
	private final Block block;

	public BlockEvent(Block block) {
		this.block = block;
	}

	public Block getBlock() {
		return block;
	}
}
