// Minecraft server stand-in: no registry serves it.
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server implements CommandSender {
	public final Map<String, Player> players = new HashMap<>();
	public final Map<String, Command> commands = new HashMap<>();
	public final List<String> log = new CopyOnWriteArrayList<>();
	final List<Listener> listeners = new ArrayList<>();

	public Server() throws Exception {
		Bukkit.server = this;
		Map<String, Object> yml = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getConstructor().newInstance();
		plugin.folder = new File("plugins", (String) yml.get("name"));
		for (Object name : ((Map<?, ?>) yml.get("commands")).keySet()) commands.put((String) name, new Command());
		plugin.onEnable();
		print("Enabled " + yml.get("name"));
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		for (Scanner in = new Scanner(System.in); in.hasNextLine();) server.console(in.nextLine().trim());
		System.exit(0);
	}

	public void console(String line) {
		String[] words = line.split(" ", 2);
		String act = words.length < 2 ? "" : words[1];
		Player player = players.get(words[0]);
		try {
			if (words[0].equals("join")) {
				List<String> names = Arrays.asList(act.split(" "));
				player = new Player(names.get(0), names.subList(1, names.size()));
				players.put(player.name, player);
				print(player.name + " joined");
				fire(new PlayerJoinEvent(), player, act);
			} else if (!fire(act.equals("click") ? new PlayerInteractEvent() : act.startsWith("/") ? new PlayerCommandPreprocessEvent()
					: new AsyncPlayerChatEvent(), player, act)) print("Cancelled: " + line);
			else if (act.startsWith("/")) dispatchCommand(player, act.substring(1));
			else print(act.equals("click") ? player.name + " clicked" : "<" + player.name + "> " + act);
		} catch (Exception e) {
			print("An internal error occurred: " + e);
		}
	}

	/**
	 * Handlers run at once on the calling thread in reflection order, chat included, which Bukkit
	 * fires asynchronously; no priorities apply.
	 */
	boolean fire(PlayerEvent event, Player player, String message) {
		event.player = player;
		event.message = message;
		for (Listener listener : listeners) for (Method method : listener.getClass().getMethods())
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) try {
				method.invoke(listener, event);
			} catch (ReflectiveOperationException e) { print("Could not pass event: " + e.getCause()); }
		return !event.cancelled;
	}

	public void dispatchCommand(CommandSender sender, String line) {
		String[] words = line.split(" ");
		print((sender instanceof Player player ? player.name : "CONSOLE") + " issued command: /" + line);
		Command command = commands.get(words[0]);
		if (command != null) command.executor.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	public void print(String line) { log.add(line); System.out.println(line); }

	/**
	 * Knows only "world" and builds a new World per call; Bukkit returns the loaded world of that
	 * name, or null.
	 */
	public World getWorld(String name) { return name.equals("world") ? new World(name) : null; }
	public Server getPluginManager() { return this; }
	/**
	 * The plugin argument is ignored; Bukkit registers the listener under that plugin.
	 */
	public void registerEvents(Listener listener, JavaPlugin plugin) { listeners.add(listener); }
}
