/* Stand-in for the Bukkit API and server (see README): only what NoXRay calls, for tests and the example. */
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class BlockBurnEvent extends BlockEvent {
	public BlockBurnEvent(Block block) {
		super(block);
	}
}
