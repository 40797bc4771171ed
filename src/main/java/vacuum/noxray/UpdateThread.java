/*
 * Background worker that polls its players stack every 10 ms at minimum priority and examines each
 * popped player, the most recently queued first, until run is cleared.
 */
package vacuum.noxray;

import java.util.Stack;

import org.bukkit.entity.Player;

public class UpdateThread extends Thread {
	public Stack<Player> players = new Stack<Player>();
	public boolean run = true;
	public boolean verbose = false;
	
	@Override
	public void run() {
		while (run) {
			Thread.currentThread().setPriority(MIN_PRIORITY);
			// Wait until a player is queued in the players stack
			while (players.size() == 0) {
				try {
					Thread.sleep(10);
					if (!run) return;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			try {
				// A failing examination is printed rather than ending the thread.
				new PlayerVision(players.pop(), verbose).examineVision();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
}
