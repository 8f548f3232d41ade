// Bukkit API stand-in: no registry serves it.
package org.bukkit;

import java.util.Collection;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Bukkit {
	static Server server;
	public static Server getServer() { return server; }
	public static Collection<Player> getOnlinePlayers() { return server.players.values(); }
	/**
	 * Fixed at 20 here; Bukkit returns the server's configured player limit.
	 */
	public static int getMaxPlayers() { return 20; }
	public static OfflinePlayer getOfflinePlayer(String name) {
		return server.players.containsKey(name) ? server.players.get(name) : new OfflinePlayer(name);
	}
	public static CommandSender getConsoleSender() { return server; }
	public static void dispatchCommand(CommandSender sender, String command) { server.dispatchCommand(sender, command); }
}
