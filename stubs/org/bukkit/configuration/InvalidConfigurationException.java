/* Stand-in for the Bukkit API (see README): only what NoXRay calls, for tests and the example. */
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {
	public InvalidConfigurationException(Throwable cause) {
		super(cause);
	}
}
