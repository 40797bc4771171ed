/* The example start, on the stand-in server (see README): one player, one buried and one visible diamond ore. */
import java.io.File;

import org.bukkit.Location;

import standin.StandInPlayer;
import standin.StandInServer;
import standin.StandInWorld;

public class Example {
	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new File("target/example"));
		StandInWorld world = server.getWorld();
		world.setBlockTypeIdAt(0, 60, 3, 56);
		world.setBlockTypeIdAt(0, 64, 3, 56);
		server.enable();
		StandInPlayer player = server.join("Steve", new Location(world, 0, 64, 0), "vacuum.noxray.hide");
		show(player, "after join");
		server.dispatch("noxray reload");
		show(player, "after reload");
		server.dispatch("noxray release");
		show(player, "after release");
		server.stop();
	}

	private static void show(StandInPlayer player, String when) {
		System.out.println(when + ": buried ore shows as " + player.shows(0, 60, 3) + ", ore in sight as " + player.shows(0, 64, 3));
	}
}
