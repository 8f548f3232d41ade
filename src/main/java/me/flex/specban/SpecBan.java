/*
 * Handles the staff command's help, ban, unban, reload and about subcommands, acting only for
 * player senders with sb.ban; anyone else gets no reply. Ban moves the shared PlayerListener flag
 * from 0 to 1, kicks an online target, writes ISBANNED 1, runs each configured console command and
 * then sets targetuuid and msg, so PlayerListener's chat handler stores the staff member's next
 * chat message as the reason. Unban moves the flag from 1 to 0, kicks an online target and writes
 * ISBANNED 0 and REASON UNBANNED.
 */
package me.flex.specban;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SpecBan implements CommandExecutor {
	
	String prefix = ChatColor.translateAlternateColorCodes('&', Main.plugin.getConfig().getString("prefix"));
	String banmsg = ChatColor.translateAlternateColorCodes('&', Main.plugin.getConfig().getString("banmsg"));
	String unbanmsg = ChatColor.translateAlternateColorCodes('&', Main.plugin.getConfig().getString("unbanmsg"));
	/**
	 * Holds one pending reason target; a second ban before the reason is typed replaces it.
	 */
	public static UUID targetuuid;
	public static boolean msg = false;
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		Player p = sender instanceof Player ? (Player) sender : null;
		List<String> cmds = Main.plugin.getConfig().getStringList("ccmds");
		if (sender instanceof Player) {
			if (p.hasPermission("sb.ban")) {
				// No arguments, or just "help", shows the help text.
				if (args.length == 0 || (args.length == 1 && args[0].equalsIgnoreCase("help"))) {
					p.sendMessage(ChatColor.GRAY + "----------" + prefix + ChatColor.GRAY + "----------");
					p.sendMessage(ChatColor.GOLD + "/sb ban " + ChatColor.GRAY + "%player%" + ChatColor.WHITE + " - "
							+ ChatColor.GOLD + "To ban a player.");
					p.sendMessage(ChatColor.GOLD + "/sb unban " + ChatColor.GRAY + "%player%" + ChatColor.WHITE + " - "
							+ ChatColor.GOLD + "To unban a player.");
					p.sendMessage(ChatColor.GOLD + "/sb about " + " - " + ChatColor.GOLD + "About the plugin.");
				}
				if (args.length == 2) {
					if (args[0].equalsIgnoreCase("ban")) {
						// Looks the target up by name, so offline players can be banned too.
						OfflinePlayer target = Bukkit.getOfflinePlayer(args[1]);
						Player online = target instanceof Player ? (Player) target : null;
						// Sends the raw flag value to the sender and, if online, to the target.
						p.sendMessage(PlayerListener.banned.get(target.getUniqueId()) + "");
						if(online != null) online.sendMessage(PlayerListener.banned.get(target.getUniqueId()) + "");
						// An online target holding sb.ban cannot be banned; offline targets get no
						// permission check.
						if(online == null || !online.hasPermission("sb.ban")){
							// Only a 0 flag is changed, so banning an already banned player does
							// nothing.
							if(PlayerListener.banned.get(target.getUniqueId()) == 0){
								PlayerListener.banned.put(target.getUniqueId(), 1);
								p.sendMessage(prefix + ChatColor.RED + " You have banned " +
										target.getName() + "!");
								if(online != null){
									// The inventory is cleared before the kick.
									online.getInventory().clear();
									online.kickPlayer(banmsg);
								}
								// These two statics arm PlayerListener's chat handler to record
								// the reason.
								targetuuid = target.getUniqueId();
								msg = true;
								try {
									PreparedStatement ps = 
										Main.preparedStatement(
											"UPDATE banned_players SET ISBANNED = '1' WHERE UUID = '" + target.getUniqueId() + "';");
									ps.executeUpdate();
								}catch(SQLException x) {
									x.printStackTrace();
								}
								// Each configured command runs from the console with %player%
								// replaced by the target's name.
								if(cmds.size() > 0){
									for(int i = 0; i < cmds.size(); i++){
										Bukkit.dispatchCommand(Bukkit.getConsoleSender(), 
												cmds.get(i).replaceAll("%player%", target.getName()));
									}
								}
								p.sendMessage(prefix + ChatColor.RED + " What did he do? <type in chat>");
							}
						}
					}
					if (args[0].equalsIgnoreCase("unban")) {
						OfflinePlayer target = Bukkit.getOfflinePlayer(args[1]);
						if(PlayerListener.banned.get(target.getUniqueId()) == 1){
							PlayerListener.banned.put(target.getUniqueId(), 0);
							if(target instanceof Player online){
								online.sendMessage(prefix + ChatColor.GREEN + " You have been unbanned!");
								// The kick means the next join runs onJoin with a 0 flag, which
								// resets flight and invulnerability.
								online.kickPlayer(unbanmsg);
								online.setInvulnerable(false);
							}
							try {
								PreparedStatement ps = 
									Main.preparedStatement(
										"UPDATE banned_players SET ISBANNED = '0' WHERE UUID = '" + target.getUniqueId() + "';");
								ps.executeUpdate();
								PreparedStatement pp = 
									Main.preparedStatement(
										"UPDATE banned_players SET REASON = 'UNBANNED' WHERE UUID = '" + target.getUniqueId() + "';");
								pp.executeUpdate();
							}catch(SQLException x) {
								x.printStackTrace();
							}
						}
					}
				}
				if(args.length == 1){
					if(args[0].equalsIgnoreCase("reload")){
						// The default config is written only if none exists, then reloaded; fields
						// already copied in PlayerListener and this class keep their old values.
						Main.plugin.saveDefaultConfig();
						Main.plugin.reloadConfig();
						p.sendMessage(prefix + ChatColor.GREEN
								+ " Plugin reloaded, maybe need a full restart for the database to work!");
					}
					if(args[0].equalsIgnoreCase("about") && args.length == 1){
						p.sendMessage(ChatColor.GRAY + "----------" + prefix + ChatColor.GRAY + "----------");
						p.sendMessage(prefix + ChatColor.BOLD + ChatColor.GOLD + " Plugin made by Sam.");
						p.sendMessage(prefix + ChatColor.BOLD + ChatColor.GOLD + " 1.16.4 - PLAY.SERVER.EXAMPLE");
					}
				}
			}
		}
		// Always returns true, so Bukkit never prints the command's usage text.
		return true;
	}
}
