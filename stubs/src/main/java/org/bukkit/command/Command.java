// Bukkit API stand-in: no registry serves it.
package org.bukkit.command;

public class Command {
	public CommandExecutor executor;
	public void setExecutor(CommandExecutor value) { executor = value; }
}
