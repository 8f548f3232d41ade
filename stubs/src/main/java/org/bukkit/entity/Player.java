// Bukkit API stand-in: no registry serves it.
package org.bukkit.entity;

import java.util.*;
import org.bukkit.*;
import org.bukkit.command.CommandSender;

public class Player extends OfflinePlayer implements CommandSender {
	final Server server = Bukkit.getServer();
	final Collection<String> permissions;
	public final List<String> inventory = new ArrayList<>();
	public boolean invulnerable, allowFlight, flying;
	public String displayName, listName;
	public int foodLevel = 20;
	public Player(String name, Collection<String> permissions) { super(name); this.permissions = permissions; }
	/**
	 * Only permissions listed on join count; Bukkit also grants operator and default permissions.
	 */
	public boolean hasPermission(String permission) { return permissions.contains(permission); }
	public void sendMessage(String message) { if (server.players.get(name) == this) server.print("[" + name + "] " + message); }
	public void kickPlayer(String message) { server.players.remove(name); server.print(name + " was kicked: " + message); }
	/**
	 * Only logs here; Bukkit moves the player and returns a boolean.
	 */
	public void teleport(Location location) { server.print(name + " teleported to " + location); }
	public void setInvulnerable(boolean value) { invulnerable = value; }
	public void setAllowFlight(boolean value) { allowFlight = value; }
	public void setFlying(boolean value) { flying = value; }
	public void setDisplayName(String value) { displayName = value; }
	public void setPlayerListName(String value) { listName = value; }
	public void setFoodLevel(int value) { foodLevel = value; }
	public List<String> getInventory() { return inventory; }
}
