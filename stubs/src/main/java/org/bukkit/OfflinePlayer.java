// Bukkit API stand-in: no registry serves it.
package org.bukkit;

import java.util.UUID;

public class OfflinePlayer {
	public final String name;
	public OfflinePlayer(String name) { this.name = name; }
	public UUID getUniqueId() { return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()); }
	public String getName() { return name; }
}
