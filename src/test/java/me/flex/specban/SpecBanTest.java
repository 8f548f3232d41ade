/*
 * Drives the plugin end to end through the stub Server. Each test types console lines such as
 * joins, chat, slash commands and clicks, then checks three things: the server log, the Player
 * fields, and the banned_players rows read straight from MySQL, so a reachable database is needed.
 * Before each test the config file is deleted, a new Server enables the plugin again, and the
 * table is emptied. restart edits the config text and builds another Server to stand for a restart
 * with new settings.
 */
package me.flex.specban;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.sql.ResultSet;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.Before;
import org.junit.Test;

public class SpecBanTest {
	
	File config = new File("plugins/SpecBan/config.yml");
	Server server;
	
	@Before
	public void start() throws Exception {
		// Removing the file makes the next enable copy the default again, undoing any restart
		// edits left by an earlier test.
		config.delete();
		server = new Server();
		// Runs after the Server is built, since enabling is what opens the connection and creates
		// the table.
		Main.preparedStatement("DELETE FROM banned_players;").executeUpdate();
	}
	
	/**
	 * Runs each line in order and returns Bob as he stands afterwards, or null if Bob is not
	 * online, for example after a kick.
	 */
	Player type(String... lines) {
		for(String line : lines) server.console(line);
		return server.players.get("Bob");
	}
	
	/**
	 * Common setup: Staff joins with sb.ban, Bob joins, Staff bans Bob; then the given lines run.
	 */
	Player ban(String... lines) {
		type("join Staff sb.ban", "join Bob", "Staff /sb ban Bob");
		return type(lines);
	}
	
	/**
	 * True only if every text is a substring of some log line; with no texts it is true.
	 */
	boolean logged(String... texts) {
		for(String text : texts) if(server.log.stream().noneMatch(l -> l.contains(text))) return false;
		return true;
	}
	
	/**
	 * String.replace swaps every occurrence, so restart("true", "false") flips all true values in
	 * the file at once.
	 */
	void restart(String from, String to) throws Exception {
		Files.writeString(config.toPath(), Files.readString(config.toPath()).replace(from, to));
		server = new Server();
	}
	
	/**
	 * Joins USERNAME, ISBANNED and REASON per row, sorts rows by username and separates them with
	 * ';', e.g. Bob1griefing;Staff0NOT BANNED; an empty table gives null.
	 */
	String rows() throws Exception {
		ResultSet rs = Main.preparedStatement("SELECT GROUP_CONCAT(USERNAME, ISBANNED, REASON ORDER BY USERNAME SEPARATOR ';') FROM banned_players;")
				.executeQuery();
		rs.next();
		return rs.getString(1);
	}
	
	@Test
	public void startMakesConfigAndTableAndJoinsStoreOneRow() throws Exception {
		// Dropping the table and calling start again checks that enabling recreates it, and the
		// double join checks that Bob still gets a single row.
		Main.preparedStatement("DROP TABLE banned_players;").executeUpdate();
		start();
		type("join Bob", "join Bob");
		assertTrue(config.exists());
		assertEquals("Bob0NOT BANNED", rows());
	}
	
	@Test
	public void helpAndAboutOnlyForStaffPlayers() {
		type("join Staff sb.ban", "join Alice", "Alice /sb about");
		// The Server itself is the console sender, so this runs sb with no player behind it.
		server.dispatchCommand(server, "sb");
		assertFalse(logged("To ban a player.") || logged("Plugin made by Sam."));
		type("Staff /sb", "Staff /sb about");
		assertTrue(logged("To ban a player.", "Plugin made by Sam."));
	}
	
	@Test
	public void banKicksClearsAndRunsCommandsButSparesStaff() throws Exception {
		Player bob = type("join Staff sb.ban", "join Mod sb.ban", "join Bob", "Staff /sb ban Mod");
		bob.inventory.add("stone");
		type("Staff /sb ban Bob");
		assertEquals("Bob1NOT BANNED;Mod0NOT BANNED;Staff0NOT BANNED", rows());
		assertTrue(bob.inventory.isEmpty());
		assertTrue(logged("Bob was kicked: §cYou have been banned", "CONSOLE issued command: /say Bob has", "What did he do?"));
	}
	
	@Test
	public void nextStaffChatIsTheReason() throws Exception {
		ban("Staff griefing", "Staff hello");
		assertEquals("Bob1griefing;Staff0NOT BANNED", rows());
		assertTrue(logged("Reason: griefing", "<Staff> hello") && !logged("<Staff> griefing"));
	}
	
	@Test
	public void bannedPlayerJoinsInSpectateMode() throws Exception {
		Player bob = ban("join Bob");
		assertTrue(bob.invulnerable && bob.allowFlight && bob.foodLevel == 100 && bob.listName.equals("§cBANNED"));
		assertTrue(logged("Bob teleported to world 0.0 64.0 0.0") && !logged("WELCOME IN BANNED MODE"));
		// Gives timed messages a chance to be sent before the log is checked.
		Thread.sleep(1500);
		assertTrue(logged("[Bob] §cAPPLY FOR AN UNBAN @ https://example.com/appeal"));
		// With reserved raised to 20, Bob's next join must leave him off the player list.
		restart("reserved: 0", "reserved: 20");
		assertNull(type("join Bob"));
	}
	
	@Test
	public void bannedPlayerIsBlockedUnlessSetOff() throws Exception {
		ban("join Bob", "Bob /spawn", "Bob hello", "Bob click", "Staff /spawn");
		assertTrue(logged("Cancelled: Bob /spawn", "Cancelled: Bob hello", "Cancelled: Bob click", "Staff issued command"));
		// After every true becomes false, the same actions by Bob must go through.
		restart("true", "false");
		type("join Bob", "Bob /spawn", "Bob hello", "Bob click");
		assertTrue(logged("Bob issued command: /spawn", "<Bob> hello", "Bob clicked"));
	}
	
	@Test
	public void unbanLetsPlayerPlayAgain() throws Exception {
		ban("Staff /sb unban Bob");
		assertEquals("Bob0UNBANNED;Staff0NOT BANNED", rows());
		type("Staff /sb ban Bob", "join Bob", "Staff /sb unban Bob", "join Bob", "Bob hello");
		assertTrue(logged("Bob teleported", "Bob was kicked: §aYou have been unbanned", "<Bob> hello"));
	}
	
	@Test
	public void reloadWritesAndReadsConfig() {
		Object before = Main.plugin.getConfig();
		config.delete();
		type("join Staff sb.ban", "Staff /sb reload");
		assertTrue(config.exists() && before != Main.plugin.getConfig() && logged("Plugin reloaded"));
	}

}
