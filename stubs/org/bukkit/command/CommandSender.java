/* Stand-in for the Bukkit API (see README): only what NoXRay calls, for tests and the example. */
package org.bukkit.command;

public interface CommandSender {
}
