// Bukkit API stand-in: no registry serves it.
package org.bukkit;

public class World {
	final String name;
	public World(String name) { this.name = name; }
}
