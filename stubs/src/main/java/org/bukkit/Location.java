// Bukkit API stand-in: no registry serves it.
package org.bukkit;

public class Location {
	final World world;
	final double x, y, z;
	public Location(World world, double x, double y, double z) { this.world = world; this.x = x; this.y = y; this.z = z; }
	public String toString() { return world.name + " " + x + " " + y + " " + z; }
}
