/*
 * Sets up the ban plugin on enable: copies the default config into place, opens one MySQL
 * connection built from the host, port, database, username and password keys, ensures the
 * banned_players table exists, then registers PlayerListener for events and SpecBan for the sb
 * command. The connection is held statically, so preparedStatement only works after onEnable has
 * run.
 */
package me.flex.specban;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	
	public static Main plugin;
	static Connection connection;
	
	@Override
	public void onEnable() {
		plugin = this;
		saveDefaultConfig();
		try {
			connection = DriverManager.getConnection("jdbc:mysql://" + getConfig().getString("host") + ":" + getConfig().getInt("port")
					+ "/" + getConfig().getString("database"), getConfig().getString("username"), getConfig().getString("password"));
			// UUID is the primary key, so each player has at most one row.
			preparedStatement("CREATE TABLE IF NOT EXISTS banned_players(UUID VARCHAR(36) PRIMARY KEY, USERNAME VARCHAR(16), "
					+ "ISBANNED INT, REASON TEXT);").executeUpdate();
		}catch(SQLException x) { x.printStackTrace(); }
		getServer().getPluginManager().registerEvents(new PlayerListener(), this);
		getCommand("sb").setExecutor(new SpecBan());
	}
	
	public static PreparedStatement preparedStatement(String sql) throws SQLException {
		return connection.prepareStatement(sql);
	}

}
