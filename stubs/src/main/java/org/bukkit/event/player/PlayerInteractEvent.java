// Bukkit API stand-in: no registry serves it.
package org.bukkit.event.player;

public class PlayerInteractEvent extends PlayerEvent {}
