// Bukkit API stand-in: no registry serves it.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin {
	public File folder;
	FileConfiguration config;
	public void onEnable() {}
	public FileConfiguration getConfig() {
		if (config == null) reloadConfig();
		return config;
	}
	public void saveDefaultConfig() {
		File file = new File(folder, "config.yml");
		folder.mkdirs();
		if (!file.exists()) try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
			Files.copy(in, file.toPath());
		} catch (IOException e) { throw new UncheckedIOException(e); }
	}
	/**
	 * Throws if config.yml is missing; Bukkit loads an empty config backed by the jar's defaults.
	 */
	public void reloadConfig() {
		try (Reader in = new FileReader(new File(folder, "config.yml"))) {
			config = new FileConfiguration(new Yaml().load(in));
		} catch (IOException e) { throw new UncheckedIOException(e); }
	}
	public Command getCommand(String name) { return getServer().commands.get(name); }
	public Server getServer() { return Bukkit.getServer(); }
}
