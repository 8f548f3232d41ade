// Bukkit API stand-in: no registry serves it.
package org.bukkit.configuration.file;

import java.util.*;

public class FileConfiguration {
	final Map<String, Object> values;
	public FileConfiguration(Map<String, Object> values) { this.values = values; }
	public String getString(String key) { return Objects.toString(values.get(key), null); }
	public boolean getBoolean(String key) { return Boolean.TRUE.equals(values.get(key)); }
	public int getInt(String key) { return (int) getDouble(key); }
	public double getDouble(String key) { return values.get(key) instanceof Number n ? n.doubleValue() : 0; }
	/**
	 * Returns the stored list as is; Bukkit converts each element to a String.
	 */
	@SuppressWarnings("unchecked")
	public List<String> getStringList(String key) { return (List<String>) values.getOrDefault(key, List.of()); }
}
