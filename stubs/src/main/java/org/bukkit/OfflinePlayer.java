// Bukkit API stand-in: no registry serves it.
package org.bukkit;

public class OfflinePlayer {}
