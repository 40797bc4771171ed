package vacuum.noxray;

import java.util.HashMap;
import java.util.HashSet;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

import vacuum.noxray.math.Line;
import vacuum.noxray.math.Vector;

/**
 * PlayerVision class.
 * This class contains all methods and fields required to hide blocks for players.
 */
public class PlayerVision {
	
	/** Blocks that are transparent */
	private static int[] transparent;
	/** Blocks that need to get hidden */
	private static int[] hidden;

	/** Block search pattern around the player (can be set at runtime using setSearchPattern)*/
	private static int xSearch = 100;
	private static int ySearch = 100;
	private static int zSearch = 100;

	private Player p;
	private boolean verbose;
	
	/** A map with all players and their hidden blocks */
	private static HashMap<Player, HashSet<Location>> hiddenBlocks = new HashMap<Player, HashSet<Location>>();
	
	/** 
	 * Public constructor
	 * @see PlayerVision#examineVision() 
	 * */
	public PlayerVision(Player p, boolean verbose) {
		this.p = p;
		this.verbose = verbose;
	}
	
	/**
	 * Hide all necessary blocks for a player.
	 * Searches the cube defined by the search pattern around the player. Blocks of a
	 * hidden type the player has no line of sight to are hidden, previously hidden
	 * blocks that became visible are revealed again.
	 */
	public void examineVision() {
		HashSet<Location> hiddenSet = hiddenBlocks.get(p);
		if (hiddenSet == null) {
			if (verbose)
				System.out.println("Error. Player " + p.getName() + " not registered!");
			return;
		}
		Location playerLoc = p.getLocation();
		
		int px = playerLoc.getBlockX(),
			py = playerLoc.getBlockY(),
			pz = playerLoc.getBlockZ();
		// Bounds are half-open: with a search value of 100 the range is px-100 to px+99, which is
		// 200 blocks per axis and 8,000,000 lookups per examination.
		for (int i=px-xSearch; i<px+xSearch; i++)
			for (int j=py-ySearch; j<py+ySearch; j++)
				for (int k=pz-zSearch; k<pz+zSearch; k++) {
					int type = p.getWorld().getBlockTypeIdAt(i, j, k);
					// containsBinary needs hidden sorted ascending, which setHiddenBlocks ensures.
					if (containsBinary(hidden, type)) {
						Location loc = new Location(p.getWorld(), i, j, k);
						Block block = p.getWorld().getBlockAt(loc);
						
						if (!hasVisionTo(i, j, k)) {
							// A block that is hidden and still out of sight is skipped, so no
							// packet is resent.
							if (hiddenSet.contains(loc))
								continue;
							else {
								if (verbose)
									System.out.println("Hid block " + block.getTypeId() + " at location " + i + ", " + j + ", " + k + " for player " + p.getName());
								// The air block is sent only to this player; the world itself is
								// not changed.
								p.sendBlockChange(loc, 0, (byte)0);
								hiddenSet.add(loc);
							}
						} else {
							if (!hiddenSet.contains(loc))
								continue;
							else {
								if (verbose)
									System.out.println("Revealed block " + block.getTypeId() + " at location " + i + ", " + j + ", " + k + " for player " + p.getName());
								p.sendBlockChange(loc, 0, (byte)0);
								p.sendBlockChange(loc, block.getType(), block.getData());
								hiddenSet.remove(loc);
							}
						}
					}
				}
	}
	
	/** Checks if the player has vision to a block.
	 * This analyzes the lines from the corners of the block to the
	 * player. If all lines are covered the block is not visible.
	 * 
	 * @param x X Coordinate of the block
	 * @param y Y Coordinate of the block
	 * @param z Z Coordinate of the block
	 * @return Whether the player can see the block. 
	 */
	private boolean hasVisionTo(int x, int y, int z) {
		Location playerLoc = p.getLocation();
		int px = playerLoc.getBlockX(),
			py = playerLoc.getBlockY(),
			pz = playerLoc.getBlockZ();
		
		for (int i=0; i<=1; i++)
			for (int j=0; j<=1; j++)
				for (int k=0; k<=1; k++) {
					// Each corner of the target is paired with the opposite corner of the player's
					// block: (x,y,z) with (px+1,py+1,pz+1). One clear line is enough for the block
					// to count as visible.
					if (isVisible(getLineBetween(x+i, y+j, z+k, px+(1-i), py+(1-j), pz+(1-k))))
						return true;
			}
		return false;
	}
	
	private static Line getLineBetween(int x1, int y1, int z1, int x2, int y2, int z2) {
		Vector pos = new Vector(x1, y1, z1);
		Vector dir = new Vector(x2 - x1, y2 - y1, z2 - z1);
		return new Line(pos, dir);
	}
	
	/**
	 * Calculates if a line is fully visible for the viewer.
	 * Checks every block the line passes through. If one of the blocks
	 * is not transparent, the function returns false.
	 * 
	 * @param line The line to check
	 * @return Whether nothing blocks the line.
	 */
	private boolean isVisible(Line line) {
		try {
			for (Vector v : line.getBlocks()) {
				Block b = p.getWorld().getBlockAt(v.getX(), v.getY(), v.getZ());
				if (!isTransparent(b.getTypeId()))
					return false;
			}

			return true;
		} catch (NegativeArraySizeException ex) {
			return true;
		} catch (ArithmeticException ex) {
			return true;
		}
	}

	private boolean isTransparent(int type) {
		return containsBinary(transparent, type);
	}
	
	public static void setTransparentBlocks(int[] iArray) {
		// The caller's array is copied, then sorted ascending for containsBinary: [54, 52, 48, 56]
		// becomes [48, 52, 54, 56].
		transparent = iArray.clone();
		// use bubblesort to sort transparent blocks. 
		boolean swapped = true;
		while (swapped) {
			swapped = false;
			for (int i = 1; i < transparent.length; i++) {
				if (transparent[i] < transparent[i-1]) {
					int temp = transparent[i];
					transparent[i] = transparent[i-1];
					transparent[i-1] = temp;
					swapped = true;
				}
			}
		}
	}
	
	public static void setHiddenBlocks(int[] iArray) {
		hidden = iArray.clone();
		// use bubblesort to sort hidden blocks. 
		boolean swapped = true;
		while (swapped) {
			swapped = false;
			for (int i = 1; i < hidden.length; i++) {
				if (hidden[i] < hidden[i-1]) {
					int temp = hidden[i];
					hidden[i] = hidden[i-1];
					hidden[i-1] = temp;
					swapped = true;
				}
			}
		}
	}
	
	private static boolean containsLinear(int[] ar, int i) {
		for (int j=0; j<ar.length; j++)
			if (ar[j] == i) return true;
		return false;
	}
	
	private static boolean containsBinary(int[] ar, int i) {
		return containsBinary(ar, i, 0, ar.length);
	}
	
	/**
	 * This searches ar[lo..hi) of a sorted array. For [48,52,54,56] and 60: pos 2, then 3, then
	 * lo=3 and hi=4 give pos == lo, so the result is false.
	 */
	private static boolean containsBinary(int[] ar, int i, int lo, int hi) {
		int pos = (lo+hi)/2;
		if (ar[pos] == i)
			return true;
		if (lo < hi) {
			if (pos == lo || pos == hi)
				return false;
			if (ar[pos] > i)
				return containsBinary(ar, i, lo, pos);
			return containsBinary(ar, i, pos, hi);
		}
		return false;
	}
	
	public static void registerPlayer(Player p, boolean verbose) {
		// A player who is already registered keeps their set and is not re-examined. A new player
		// is examined right away on the calling thread.
		if (hiddenBlocks.get(p) == null) {
			hiddenBlocks.put(p, new HashSet<Location>());
			new PlayerVision(p, verbose).examineVision();
		}
	}
	
	public static void unregisterPlayer(Player p) {
		hiddenBlocks.remove(p);
	}
	
	public static void dumpPlayerCache(Player p, boolean verbose) {
		// The real block is resent for each hidden location. An empty set is then put back, so the
		// player stays registered.
		for (Location loc : hiddenBlocks.get(p)) {
			Block block = p.getWorld().getBlockAt(loc);
			p.sendBlockChange(loc, block.getType(), block.getData());
			if(verbose)
				System.out.println("Revealed block " + block.getTypeId() + " at location " + loc.getBlockX() + ", " + loc.getBlockY() + ", " + loc.getBlockZ() + " for player " + p.getName());
		}
		hiddenBlocks.put(p, new HashSet<Location>());
	}
	
	public static void setSearchPattern(int x, int y, int z) {
		// A value of -1 keeps the current extent.
		if (x != -1) xSearch = x;
		if (y != -1) ySearch = y;
		if (z != -1) zSearch = z;
	}
	
	public static void revealAll(boolean verbose) {
		// Replacing the value of an existing key is not a structural change to the map, so this
		// iteration is not disturbed. Afterwards every player must be registered again.
		for (Player p : hiddenBlocks.keySet())
			dumpPlayerCache(p, verbose);
		hiddenBlocks.clear();
	}
	
	/*
	 * Checks whether the given location lies within the search cube around the player,
	 * so that the player's vision only gets updated for nearby events.
	 */
	public static boolean isInCube(Player p, Location location) {
		// These bounds are inclusive, unlike the half-open scan in examineVision.
		if(Math.abs(p.getLocation().getBlockX()-location.getBlockX())<=xSearch && 
				Math.abs(p.getLocation().getBlockY()-location.getBlockY())<=ySearch && 
				Math.abs(p.getLocation().getBlockZ()-location.getBlockZ())<=zSearch)
			return true;
		
		return false;
	}
}
