/* Stand-in for the Bukkit API and server (see README): only what NoXRay calls, for tests and the example. */
package org.bukkit.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventHandler {
	/**
	 * Bukkit defaults this to NORMAL; here it must be given.
	 */
	EventPriority priority();
}
