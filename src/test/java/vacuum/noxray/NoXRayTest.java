package vacuum.noxray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.block.BlockBreakEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInPlayer;
import standin.StandInServer;
import standin.StandInWorld;

/** NoXRay as the stand-in server loads it, in a flat world: stone below y = 64, air above. */
public class NoXRayTest {
	/**
	 * Cuts each search axis from the default 100, checked in the defaults test, to 8. The
	 * block-change test relies on x = 20 lying outside this range.
	 */
	private static final String SMALL_SEARCH = "search:\n  x: 8\n  y: 8\n  z: 8\n";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private StandInServer server;
	private StandInWorld world;
	private NoXRay plugin;

	@Before
	public void start() throws Exception {
		server = new StandInServer(folder.getRoot());
		world = server.getWorld();
		config(SMALL_SEARCH);
	}

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * Puts config.yml in the plugin's data folder under plugins/NoXRay. Calling it again
	 * overwrites the file, which is how tests change settings before enable or reload.
	 */
	private File config(String yml) throws Exception {
		File file = new File(folder.getRoot(), "plugins/NoXRay/config.yml");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), yml.getBytes());
		return file;
	}

	private void enable() throws Exception {
		plugin = (NoXRay) server.enable();
	}

	private Location at(double x, double y, double z) {
		return new Location(world, x, y, z);
	}

	private StandInPlayer join(double x, double y, double z) throws Exception {
		// Only players with this permission have blocks hidden; the move test's second player
		// joins without it.
		return server.join("hider", at(x, y, z), "vacuum.noxray.hide");
	}

	/** Polls until done, for at most the given time; false if it never was. */
	private static boolean within(long millis, BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				return false;
			// Rechecks every 5 ms.
			Thread.sleep(5);
		}
		return true;
	}

	@Test
	public void enableWritesDefaultsAndHidesForOnlinePlayers() throws Exception {
		// An empty config makes enable write the defaults back into this same file, which is
		// loaded again below.
		File file = config("");
		world.setBlockTypeIdAt(0, 60, 0, 56);
		StandInPlayer p = join(0, 64, 0);
		enable();
		// The player joined before enable, so enable itself has to hide ore from players already
		// online.
		assertEquals(0, p.shows(0, 60, 0));
		FileConfiguration written = new FileConfiguration();
		written.load(file);
		assertEquals("54, 52, 48, 56", written.getString("objects.hidden"));
		assertTrue(written.contains("objects.transparent") && written.contains("verbose"));
		for (String axis : new String[] {"x", "y", "z"})
			assertEquals(100, written.getInt("search." + axis));
	}

	@Test
	public void joinHidesBuriedOresButNotThoseInSight() throws Exception {
		enable();
		world.setBlockTypeIdAt(0, 60, 0, 56);
		// This ore is in the air layer next to the player and stays visible; the one at (0, 60, 0)
		// is buried four blocks down.
		world.setBlockTypeIdAt(1, 64, 0, 56);
		StandInPlayer p = join(0, 64, 0);
		assertEquals(0, p.shows(0, 60, 0));
		assertEquals(56, p.shows(1, 64, 0));
	}

	@Test
	public void moveToAnotherBlockReexaminesOnlyPlayersWithPermission() throws Exception {
		// Digs an air shaft from (0, 61, 0) up to the surface, so the ore at its bottom is in
		// sight from above, but not from x = 6.
		for (int y = 61; y < 64; y++)
			world.setBlockTypeIdAt(0, y, 0, 0);
		world.setBlockTypeIdAt(0, 60, 0, 56);
		StandInPlayer p = join(6, 64, 0);
		StandInPlayer other = server.join("other", at(6, 64, 0));
		enable();
		assertEquals(0, p.shows(0, 60, 0));
		world.setBlockTypeIdAt(6, 60, 0, 56);
		// Neither move may change anything for 300 ms. p stays inside block (6, 64, 0), so the new
		// ore under it is not hidden. other lacks the permission, so moving it over the shaft does
		// not reveal the ore to it.
		server.move(p, at(6.5, 64, 0.5), false);
		server.move(other, at(0, 64, 0), false);
		assertFalse(within(300, () -> p.shows(6, 60, 0) == 0 || other.shows(0, 60, 0) == 56));
		// Entering another block starts a new pass, which reveals the ore now in sight down the
		// shaft.
		server.move(p, at(0, 64, 0), false);
		assertTrue(within(5000, () -> p.shows(0, 60, 0) == 56));
	}

	@Test
	public void teleportSendsBackHiddenBlocksAndHidesFromTheNewPlace() throws Exception {
		world.setBlockTypeIdAt(0, 60, 0, 56);
		world.setBlockTypeIdAt(100, 60, 0, 56);
		StandInPlayer p = join(0, 64, 0);
		enable();
		server.move(p, at(100, 64, 0), true);
		// The old spot's hidden ore comes back without polling, so the teleport handler resends it
		// before returning; hiding at the new spot may come later.
		assertEquals(56, p.shows(0, 60, 0));
		assertTrue(within(5000, () -> p.shows(100, 60, 0) == 0));
	}

	@Test
	public void quitPlayerIsSentNothingMore() throws Exception {
		enable();
		world.setBlockTypeIdAt(0, 60, 0, 56);
		StandInPlayer p = join(0, 64, 0);
		server.quit(p);
		// Release reveals blocks to online players, but this player has quit, so its client keeps
		// 0.
		server.dispatch("noxray release");
		assertEquals(0, p.shows(0, 60, 0));
	}

	@Test
	public void blockChangeInTheSearchCubeReexaminesThePlayer() throws Exception {
		world.setBlockTypeIdAt(0, 60, 0, 56);
		world.setBlockTypeIdAt(0, 61, 0, 0);
		world.setBlockTypeIdAt(0, 62, 0, 0);
		StandInPlayer p = join(0, 65, 0);
		enable();
		assertEquals(0, p.shows(0, 60, 0));
		// Opens the shaft's top without an event. The break at x = 20, outside the 8-block search,
		// must not re-examine the player; the break at (0, 63, 0) must.
		world.setBlockTypeIdAt(0, 63, 0, 0);
		server.getPluginManager().callEvent(new BlockBreakEvent(world.getBlockAt(20, 63, 0)));
		assertFalse(within(300, () -> p.shows(0, 60, 0) == 56));
		server.getPluginManager().callEvent(new BlockBreakEvent(world.getBlockAt(0, 63, 0)));
		assertTrue(within(5000, () -> p.shows(0, 60, 0) == 56));
	}

	@Test
	public void reloadAppliesUnsortedHiddenTypes() throws Exception {
		enable();
		world.setBlockTypeIdAt(0, 60, 0, 56);
		world.setBlockTypeIdAt(2, 60, 0, 14);
		world.setBlockTypeIdAt(-2, 60, 0, 73);
		StandInPlayer p = join(0, 64, 0);
		assertEquals(14, p.shows(2, 60, 0));
		// Lists the ids out of order. After reload, 56 is no longer hidden and both listed ids
		// are.
		config("objects:\n  hidden: 73, 14\n" + SMALL_SEARCH);
		assertTrue(server.dispatch("noxray reload"));
		assertEquals(56, p.shows(0, 60, 0));
		assertEquals(0, p.shows(2, 60, 0));
		assertEquals(0, p.shows(-2, 60, 0));
	}

	@Test
	public void releaseDisablesAndRevealsAll() throws Exception {
		enable();
		world.setBlockTypeIdAt(0, 60, 0, 56);
		StandInPlayer p = join(0, 64, 0);
		assertFalse(server.dispatch("noxray"));
		assertFalse(server.dispatch("noxray unknown"));
		assertTrue(server.dispatch("noxray release"));
		assertFalse(plugin.isEnabled());
		assertEquals(56, p.shows(0, 60, 0));
		// Within 5 s of release, no UpdateThread may remain alive.
		assertTrue(within(5000, () -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof UpdateThread)));
	}

	@Test
	public void getIdReadsNumbersAndNamesFromTheIdFile() throws Exception {
		enable();
		File ids = plugin.getDataFile("ids.txt", false);
		assertTrue(ids.exists());
		// The malformed line has to be skipped. A number is taken as the id itself, a name found
		// on a line gives that line's number, and an unknown name gives -1.
		Files.write(ids.toPath(), "malformed\n56 diamond ore\n".getBytes());
		assertEquals(7, plugin.getID("7"));
		assertEquals(56, plugin.getID("diamond"));
		assertEquals(-1, plugin.getID("emerald"));
	}

	@Test
	public void oreAtTheEndOfATunnelAtNegativeZIsShown() throws Exception {
		enable();
		// A two-high tunnel at z = -5, open from x = 0 to 6, ends at ore at x = 7, which the
		// player standing in the tunnel must see.
		for (int x = 0; x < 7; x++) {
			world.setBlockTypeIdAt(x, 60, -5, 0);
			world.setBlockTypeIdAt(x, 61, -5, 0);
		}
		world.setBlockTypeIdAt(7, 60, -5, 56);
		StandInPlayer p = join(0, 60, -5);
		assertEquals(56, p.shows(7, 60, -5));
	}
}
