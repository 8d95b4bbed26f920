package org.bukkit.configuration;

import java.util.Map;
import java.util.Set;

// Stand-in for the server API's config section: a map of its own keys to values and sections.
public class ConfigurationSection {
	protected final Map<String, Object> map;

	public ConfigurationSection(Map<String, Object> map) {
		this.map = map;
	}

	public Set<String> getKeys(boolean deep) {
		return map.keySet();
	}
}
