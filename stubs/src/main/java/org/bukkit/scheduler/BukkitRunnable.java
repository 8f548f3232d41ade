// Bukkit API stand-in: no registry serves it.
package org.bukkit.scheduler;

import java.util.*;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
	static final Timer TIMER = new Timer(true);
	public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
		// Runs on a Timer thread, not Bukkit's main thread.
		TIMER.schedule(new TimerTask() { public void run() { BukkitRunnable.this.run(); } }, delay * 50, period * 50);
	}
}
