/*
 * Plugin entry point that creates the listener, loads the configuration and pushes it into
 * PlayerVision's static settings. onEnable builds the Listener, and so starts its worker, before
 * load, because load calls listener.setVerbose; events are registered only afterwards. load can
 * run again through "/noxray reload": it reveals every hidden block, rereads the config, applies
 * the new lists and registers online players anew. getDataFile creates missing files in the data
 * folder, optionally filling them from fileRepository.
 */
package vacuum.noxray;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Scanner;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class NoXRay extends JavaPlugin {
	private Listener listener;
	/**
	 * Read by getID; each line is expected to hold a number, a space, then a name.
	 */
	private String idFile = "ids.txt";
	/**
	 * getDataFile appends the file name directly, so this must end with a slash.
	 */
	private String fileRepository = "http://plugin-files.example/resources/";
	private boolean verbose;
	
	public void onDisable() {
		// The worker is told to stop before blocks are revealed, so it does not go on to start
		// another examination that hides them again.
		listener.killThread();
		PlayerVision.revealAll(verbose);
	}

	public void onEnable() {
		listener = new Listener();
		load();
		getServer().getPluginManager().registerEvents(listener, this);
	}
	
	public void load() {
		// A missing config.yml is fetched from the repository; an existing one is left as it is.
		getDataFile("config.yml", true);
		
		try {
			// If the download failed, this loads an empty file and the defaults below fill every
			// key.
			this.getConfig().load(getDataFile("config.yml", false));
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (InvalidConfigurationException e1) {
			e1.printStackTrace();
		}
		
		// Set whenever a default is added, so the file is rewritten only when a key was missing.
		boolean changed = false;
		
		if (!this.getConfig().contains("objects.transparent")) {
			changed = true;
			this.getConfig().set("objects.transparent", "54, 0, 79, 20, 97, 29, 60, 44, 114, 109, 108, 67, 53, 65, 85, 107, 92, 26, 71, 64, 94, 93, 96, 66, 28, 27, 69, 70, 72, 77, 55, 75, 76, 78, 323, 51, 90, 81, 83, 59, 37, 38, 39, 40, 6, 31, 111, 8, 9");
		}
		if (!this.getConfig().contains("objects.hidden")) {
			changed = true;
			this.getConfig().set("objects.hidden", "54, 52, 48, 56");
		}
		if (!this.getConfig().contains("verbose")) {
			changed = true;
			this.getConfig().set("verbose", "false");
		}
		if (!this.getConfig().contains("search.x")) {
			changed = true;
			// Half-sizes of the search cube per axis; an examination covers x from the player's
			// block minus 100 up to plus 99.
			this.getConfig().set("search.x", 100);
		}
		if (!this.getConfig().contains("search.y")) {
			changed = true;
			this.getConfig().set("search.y", 100);
		}
		if (!this.getConfig().contains("search.z")) {
			changed = true;
			this.getConfig().set("search.z", 100);
		}
		
		if (changed)
			try {
				this.getConfig().save(getDataFile("config.yml", false));
			} catch (IOException e) {
				e.printStackTrace();
			}
		
		this.verbose = getConfig().getBoolean("verbose");
		
		// Reveals blocks under the old lists before they are replaced, and clears all
		// registrations; online players are registered again at the end.
		PlayerVision.revealAll(verbose);
		
		// Spaces are removed before splitting, so "54, 52" becomes "54" and "52"; an entry that is
		// not a number throws NumberFormatException and ends load here.
		String[] strHiddenArray = getConfig().getString("objects.hidden").replace(" ", "").split(",");
		int[] hiddenArray = new int[strHiddenArray.length];
		// Collects the lists for printing only when verbose; it is emptied after the first print
		// so the transparent list is printed on its own.
		StringBuffer buf = new StringBuffer();
		for (int j = 0; j < hiddenArray.length; j++) {
			if(verbose)
				buf.append(strHiddenArray[j]+", ");
			hiddenArray[j] = Integer.parseInt(strHiddenArray[j]);
		}
		if (verbose) {
			System.out.println(buf);
			buf.setLength(0);
		}
		String[] strTransparentArray = getConfig().getString("objects.transparent").replace(" ", "").split(",");
		int[] transparentArray = new int[strTransparentArray.length];
		for (int j = 0; j < strTransparentArray.length; j++) {
			if(verbose)
				buf.append(strTransparentArray[j]+", ");
			transparentArray[j] = Integer.parseInt(strTransparentArray[j]);
		}
		if (verbose)
			System.out.println(buf);
		
		// Both setters store sorted copies, which PlayerVision's binary search relies on.
		PlayerVision.setHiddenBlocks(hiddenArray);
		PlayerVision.setTransparentBlocks(transparentArray);
		// setSearchPattern treats -1 as leaving an axis unchanged.
		PlayerVision.setSearchPattern(getConfig().getInt("search.x"), getConfig().getInt("search.y"), getConfig().getInt("search.z"));
		listener.setVerbose(verbose);
		
		for (Player p : getServer().getOnlinePlayers()) {
			if (verbose)
				System.out.println("Registering player " + p.getName());
			// registerPlayer examines each player once, right away, on this thread.
			PlayerVision.registerPlayer(p, verbose);
		}
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Returns false for other commands or an empty argument list, so Bukkit shows the usage
		// message.
		if (command.getName().equalsIgnoreCase("noxray") && args.length > 0) {
			if (args[0].equalsIgnoreCase("reload")) {
				load();
				return true;
			}
			else if (args[0].equalsIgnoreCase("release")) {
				// Disabling runs onDisable, which stops the worker and reveals all blocks.
				getServer().getPluginManager().disablePlugin(this);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * A numeric name is returned as parsed, e.g. "12" gives 12; otherwise the first line of the id
	 * file whose name starts with the given one wins, so "abc" matches "7 abcd", and -1 means no
	 * match or no file.
	 */
	public int getID(String name) {
		try {
			return Integer.parseInt(name);
		} catch (NumberFormatException e) {
			
		}
		File file = getDataFile(idFile, true);
		try {
			Scanner scanner = new Scanner(file);
			while (scanner.hasNext()) {
				String line = scanner.nextLine();
				try {
					// A line without a space throws here; it is logged and skipped and the scan
					// goes on.
					int id = Integer.parseInt(line.substring(0, line.indexOf(' ')));
					String idName = line.substring(line.indexOf(' ')+1);
					if (idName.startsWith(name))
						return id;
				} catch (Throwable t) {
					t.printStackTrace();
					System.err.println("["+getDescription().getName()+"] File syntax error in id file. Skipping...");
				}
			}
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		
		return -1;
	}
	
	/**
	 * Requests a file from the plugin's data folder. If the file does not exist yet,
	 * it is created and, if requested, its contents are downloaded from the file repository.
	 * Files that already exist within the data folder are returned as they are.
	 * 
	 * @param name The name of the file. Include folders as prefix.
	 * @param downloadFromServer Whether to download the file from the repository.
	 * @return The requested file or null if it could not be created.
	 */
	public File getDataFile(String name, boolean downloadFromServer) {
		File f = new File(getDataFolder() + File.separator + name);
		// An existing file is returned untouched and never downloaded again.
		if (f.exists())
			return f;
		
		try {
			f.getParentFile().mkdirs();
			f.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
			// Callers get null only when the file could not be created.
			return null;
		}
		
		if (downloadFromServer) {
			try {
				URL url = new URL(fileRepository+name);
				BufferedInputStream in = new BufferedInputStream(url.openStream());
				BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(f));
				
				int i;
				
				// Copies the response one byte at a time until the stream ends.
				while ((i = in.read()) != -1)
					out.write(i);
				in.close();
				out.close();
				
				return f;
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		// If the download fails, the empty file created above is still returned.
		return f;
	}
}
