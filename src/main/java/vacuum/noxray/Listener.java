/*
 * Queues players for a background re-examination by the UpdateThread whenever what they can see
 * may have changed. Triggers are moving into another block, joining, teleporting, or a block event
 * inside their search cube. Join registers the player in PlayerVision before queuing them,
 * teleport first reveals and clears their hidden blocks, and quit drops their record. Creating a
 * Listener starts the worker thread, which keeps running until killThread is called.
 */
package vacuum.noxray;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockFadeEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockGrowEvent;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPistonRetractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;

public class Listener implements org.bukkit.event.Listener {
	/**
	 * The listener talks to the worker only through its public players stack and its run and
	 * verbose flags.
	 */
	private UpdateThread update = new UpdateThread();
	private boolean verbose;
	
	public Listener() {
		update.start();
	}
	
	@EventHandler(priority=EventPriority.MONITOR)
	public void onPlayerMove(PlayerMoveEvent evt) {
		// Only whole block coordinates are compared, so turning the head or moving from x 10.2 to
		// 10.8 queues nothing, while crossing into another block does.
		if (evt.getFrom().getBlockX() != evt.getTo().getBlockX()
				|| evt.getFrom().getBlockY() != evt.getTo().getBlockY()
				|| evt.getFrom().getBlockZ() != evt.getTo().getBlockZ())
			updateVision(evt.getPlayer());
	}
	
	@EventHandler(priority=EventPriority.MONITOR)
	public void onPlayerJoin(PlayerJoinEvent evt) {
		if (verbose)
			System.out.println("Registering player " + evt.getPlayer().getName());
		// Registration has to come first, since examineVision returns early for a player with no
		// entry; registerPlayer also runs one examination at once on this thread.
		PlayerVision.registerPlayer(evt.getPlayer(), verbose);
		updateVision(evt.getPlayer());
	}
	
	@EventHandler(priority=EventPriority.MONITOR)
	public void onPlayerTeleport(PlayerTeleportEvent evt) {
		// The hidden set from the old place is resent as real blocks and emptied, and the queued
		// examination then hides blocks around the destination.
		PlayerVision.dumpPlayerCache(evt.getPlayer(), verbose);
		updateVision(evt.getPlayer());
	}
	
	@EventHandler(priority=EventPriority.MONITOR)
	public void onPlayerQuit(PlayerQuitEvent evt) {
		if (verbose)
			System.out.println("Unregistering player "+evt.getPlayer().getName());
		// Examinations still on the stack for this player find no set and return without sending
		// anything.
		PlayerVision.unregisterPlayer(evt.getPlayer());
	}
	
	@EventHandler(priority=EventPriority.MONITOR)
	public void onBlockEvent(BlockBreakEvent evt) {
		// Each block handler walks every player in the block's world and queues only those whose
		// cube contains the block: with a search size of 100, an offset of 100 on each axis still
		// counts but 101 does not.
		for (Player p : evt.getBlock().getWorld().getPlayers())
			if (PlayerVision.isInCube(p, evt.getBlock().getLocation()))
				updateVision(p);
	}
	
	@EventHandler(priority=EventPriority.MONITOR)
	public void onBlockEvent(BlockBurnEvent evt) {
		for (Player p : evt.getBlock().getWorld().getPlayers())
			if (PlayerVision.isInCube(p, evt.getBlock().getLocation()))
				updateVision(p);
	}
	
	@EventHandler(priority=EventPriority.MONITOR)
	public void onBlockEvent(BlockFadeEvent evt) {
		for (Player p : evt.getBlock().getWorld().getPlayers())
			if (PlayerVision.isInCube(p, evt.getBlock().getLocation()))
				updateVision(p);
	}
	
	@EventHandler(priority=EventPriority.MONITOR)
	public void onBlockEvent(BlockFromToEvent evt) {
		for (Player p : evt.getBlock().getWorld().getPlayers())
			if (PlayerVision.isInCube(p, evt.getBlock().getLocation()))
				updateVision(p);
	}
	
	@EventHandler(priority=EventPriority.MONITOR)
	public void onBlockEvent(BlockGrowEvent evt) {
		for (Player p : evt.getBlock().getWorld().getPlayers())
			if (PlayerVision.isInCube(p, evt.getBlock().getLocation()))
				updateVision(p);
	}
	
	@EventHandler(priority=EventPriority.MONITOR)
	public void onBlockEvent(BlockPhysicsEvent evt) {
		for (Player p : evt.getBlock().getWorld().getPlayers())
			if (PlayerVision.isInCube(p, evt.getBlock().getLocation()))
				updateVision(p);
	}
	
	@EventHandler(priority=EventPriority.MONITOR)
	public void onBlockEvent(BlockPistonExtendEvent evt) {
		for (Player p : evt.getBlock().getWorld().getPlayers())
			if (PlayerVision.isInCube(p, evt.getBlock().getLocation()))
				updateVision(p);
	}
	
	@EventHandler(priority=EventPriority.MONITOR)
	public void onBlockEvent(BlockPistonRetractEvent evt) {
		for (Player p : evt.getBlock().getWorld().getPlayers())
			if (PlayerVision.isInCube(p, evt.getBlock().getLocation()))
				updateVision(p);
	}
	
	/**
	 * Players without this permission are never queued, so nothing is hidden from them here; a
	 * player already waiting is not pushed again, so a burst of events yields one examination.
	 */
	private void updateVision(Player p) {
		if (p.hasPermission("vacuum.noxray.hide"))
			if (!update.players.contains(p))
				update.players.push(p);
	}
	
	/**
	 * Only clears the flag; the thread stops at its next check, within about 10 ms when idle or
	 * after the current examination.
	 */
	public void killThread() {
		update.run = false;
	}
	
	/**
	 * The same flag drives this class's join and quit logging and the PlayerVision instances the
	 * thread creates.
	 */
	public void setVerbose(boolean verbose) {
		this.verbose = verbose;
		update.verbose = verbose;
	}
}
