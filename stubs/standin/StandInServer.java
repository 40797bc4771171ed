/* Stand-in server (see README): the part of a Bukkit server that NoXRay needs, for tests and the example. */
package standin;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/** A server with one flat world, in a folder of its own; it is also the console that types commands. */
public class StandInServer implements Server, CommandSender {
	private final File folder;
	private final StandInWorld world = new StandInWorld();
	private final StandInPluginManager pluginManager = new StandInPluginManager();
	private JavaPlugin plugin;

	public StandInServer(File folder) {
		this.folder = folder;
	}

	public StandInWorld getWorld() {
		return world;
	}

	public StandInPluginManager getPluginManager() {
		return pluginManager;
	}

	public Collection<Player> getOnlinePlayers() {
		return world.players;
	}

	/** Loads the plugin that plugin.yml on the classpath names, and enables it. */
	public JavaPlugin enable() throws Exception {
		PluginDescriptionFile description = new PluginDescriptionFile(getClass().getResourceAsStream("/plugin.yml"));
		plugin = (JavaPlugin) Class.forName(description.getMain()).newInstance();
		plugin.init(this, description, new File(folder, "plugins" + File.separator + description.getName()));
		plugin.setEnabled(true);
		return plugin;
	}

	public StandInPlayer join(String name, Location at, String... permissions) throws Exception {
		StandInPlayer p = new StandInPlayer(name, world, at, permissions);
		world.players.add(p);
		pluginManager.callEvent(new PlayerJoinEvent(p));
		return p;
	}

	public void quit(Player p) throws Exception {
		pluginManager.callEvent(new PlayerQuitEvent(p));
		world.players.remove(p);
	}

	public void move(StandInPlayer p, Location to, boolean teleport) throws Exception {
		Location from = p.getLocation();
		p.setLocation(to);
		pluginManager.callEvent(teleport ? new PlayerTeleportEvent(p, from, to) : new PlayerMoveEvent(p, from, to));
	}

	/** Runs a typed command line such as "noxray reload"; shows the command's usage when it fails. */
	public boolean dispatch(String line) {
		String[] words = line.split(" ");
		// Aliases are not looked up, unlike Bukkit.
		Map<String, Object> command = plugin.getDescription().getCommands().get(words[0]);
		if (command == null)
			return false;
		// Bukkit's dispatchCommand returns true whenever the command exists, even when onCommand
		// fails.
		if (plugin.onCommand(this, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length)))
			return true;
		System.out.println(command.get("usage"));
		return false;
	}

	public void stop() {
		if (plugin != null)
			pluginManager.disablePlugin(plugin);
	}
}
