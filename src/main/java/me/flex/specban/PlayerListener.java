/*
 * Keeps a per-player ban flag in memory, loaded from the banned_players table on join or inserted
 * as 0 for players with no row, and uses it to restrict banned players. On join a flag of 1 sends
 * the player to a configured spawn or runs a configured console command, then makes them
 * invulnerable, optionally lets them fly and renames them; a flag of 0 clears invulnerability and
 * flight. The command, chat and interact handlers cancel events for flagged players when the
 * matching config switch is on. The static map is shared with SpecBan, which flips flags, and the
 * chat handler finishes SpecBan's ban by storing the next staff message as the reason.
 */
package me.flex.specban;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class PlayerListener implements Listener {
	
	FileConfiguration config = Main.plugin.getConfig();
	/**
	 * These fields are copied from the config once, when the listener is constructed, so later
	 * config changes do not reach them.
	 */
	String prefix = ChatColor.translateAlternateColorCodes('&', config.getString("prefix"));
	String link = ChatColor.translateAlternateColorCodes('&', config.getString("banapeal"));
	/**
	 * Maps player UUID to 1 for banned and 0 for not banned; onJoin adds an entry for every
	 * joining player.
	 */
	public static HashMap<UUID, Integer> banned = new HashMap<UUID, Integer>();
	Boolean chat = config.getBoolean("chat");
	Boolean cmd = config.getBoolean("command");
	Boolean bp = config.getBoolean("placebreak");
	/**
	 * Number of slots held back from banned players: with 20 max players and 5 reserved, a banned
	 * player is kicked when more than 15 are online.
	 */
	int reserved = config.getInt("reserved");
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player player = e.getPlayer();
		// Seeded with 0 before the lookup so the checks below still find an entry if the query
		// throws.
		banned.put(player.getUniqueId(), 0);
		try {
			PreparedStatement ps = 
				Main.preparedStatement("SELECT COUNT(UUID) FROM banned_players WHERE UUID = '" + player.getUniqueId().toString() + "';");
			ResultSet rs = ps.executeQuery();
			rs.next();
			// A non-zero count means a row exists, so its ISBANNED value becomes the in-memory
			// flag.
			if(!(rs.getInt(1) == 0)){
				PreparedStatement rr = 
					Main.preparedStatement("SELECT * FROM banned_players WHERE UUID = '" + player.getUniqueId().toString() + "';");
				ResultSet result = rr.executeQuery();
				result.next();
				banned.put(player.getUniqueId(), result.getInt("ISBANNED"));
			}else {
				PreparedStatement pp = 
					Main.preparedStatement("INSERT INTO banned_players(UUID, USERNAME, ISBANNED, REASON) VALUES (?, ?, 0, 'NOT BANNED');");
				pp.setString(1, player.getUniqueId().toString());
				pp.setString(2, player.getName());
				pp.executeUpdate();
				// New players are stored as not banned
				banned.put(player.getUniqueId(), 0);
			}
		}catch(SQLException x) { x.printStackTrace(); }
		
		if(banned.get(player.getUniqueId()) == 1){
			if(Bukkit.getOnlinePlayers().size() > Bukkit.getMaxPlayers()-reserved){
				player.kickPlayer(ChatColor.RED + " To many players online for spectate mode!");
			}
		}
		if(banned.get(player.getUniqueId()) == 1){
			// An empty or "none" joincmd means teleport to the configured spawn coordinates;
			// otherwise the command runs from the console with %player% replaced by the name.
			if(config.getString("joincmd").equalsIgnoreCase("") || config.getString("joincmd").equalsIgnoreCase("none")){
				Location loc = new Location(Bukkit.getServer().getWorld(
						config.getString("spawn-world")), config.getDouble("spawn-x"), 
						config.getDouble("spawn-y"), config.getDouble("spawn-z"));
				player.teleport(loc);
			}else{
				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), 
						config.getString("joincmd").replaceAll("%player%", player.getName()));
			}
			player.setInvulnerable(true);
			if(config.getBoolean("allowfly")){
				player.setAllowFlight(true);
			}
			player.setDisplayName("BANNED");
			player.setPlayerListName(ChatColor.RED + "BANNED");
			player.setFoodLevel(100);
		}else{
			player.setInvulnerable(false);
			player.setFlying(false);
			player.setAllowFlight(false);
		}
		// Starts after 20 ticks and repeats every 78000 ticks; it rereads the map on each run, so
		// an unbanned player stops getting the notice. A new timer is scheduled on every join.
		new BukkitRunnable(){
			@Override
			public void run() {
				if(banned.get(player.getUniqueId()) == 1){
					player.sendMessage(ChatColor.GRAY + "----------" + prefix + ChatColor.GRAY + "----------");
					player.sendMessage(ChatColor.RED + "WELCOME IN BANNED MODE");
					player.sendMessage(ChatColor.RED + "APPLY FOR AN UNBAN @ " + link);
					player.sendMessage(ChatColor.GRAY + "------------------------------");
				}
			}
		}.runTaskTimer(Main.plugin, 20, 78000);
	}
	
	@EventHandler
	public void CommandProcess(PlayerCommandPreprocessEvent e){
		Player player = e.getPlayer();
		// Holders of sb.ban are exempt from the command block.
		if(!player.hasPermission("sb.ban")){
			if(banned.get(player.getUniqueId()) == 1){
				if(cmd){
					e.setCancelled(true);
				}
			}
		}
	}
	
	@EventHandler
	public void ChatProcess(AsyncPlayerChatEvent e){
		Player player = e.getPlayer();
		if(player.hasPermission("sb.ban")){
			// After a ban, the staff member's next chat message is stored as the reason
			if(SpecBan.msg){
				String reason = e.getMessage();
				try {
					PreparedStatement pp = 
						Main.preparedStatement("UPDATE banned_players SET REASON = ? WHERE UUID = '" + SpecBan.targetuuid + "';");
					pp.setString(1, reason);
					pp.executeUpdate();
				}catch(SQLException x) {
					x.printStackTrace();
				}
				// Cleared so only one message is taken as the reason.
				SpecBan.msg = false;
				player.sendMessage(prefix + ChatColor.GREEN + " Reason: " + reason);
    			// Cancelled so the reason is not broadcast as chat.
    			e.setCancelled(true);
			}
		}
		if(!player.hasPermission("sb.ban")){
			if(banned.get(player.getUniqueId()) == 1){
	    		if(chat){
	    			e.setCancelled(true);
	    		}
			}
		}
	}
	
	@EventHandler
	public void breakPlace(PlayerInteractEvent e){
		Player player = e.getPlayer();
		// Unlike the chat and command checks, this applies regardless of permission.
		if(banned.get(player.getUniqueId()) == 1){
			if(bp){
				e.setCancelled(true);
			}
		}
	}

}
