/* Stand-in for the Bukkit API and server (see README): only what NoXRay calls, for tests and the example. */
package org.bukkit.event;

public enum EventPriority {
	/**
	 * Bukkit has five more levels; this stub keeps only MONITOR.
	 */
	MONITOR
}
