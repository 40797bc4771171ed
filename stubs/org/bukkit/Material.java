/* Stand-in for the Bukkit API (see README): only what NoXRay calls, for tests and the example. */
package org.bukkit;

/** A block type, by its numeric id. */
public class Material {
	private final int id;

	/**
	 * Bukkit's Material is an enum; here any id makes one.
	 */
	public Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
