// Bukkit API stand-in: no registry serves it.
package org.bukkit;

public class Location {
	final String text;
	public Location(World world, double x, double y, double z) { text = world.name + " " + x + " " + y + " " + z; }
	public String toString() { return text; }
}
