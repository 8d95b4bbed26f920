package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

// Stand-in for the server API's plug-in base class: the server hands it its name, version and data folder.
public class JavaPlugin {
	private Server server;
	private String name;
	private String version;
	private File folder;
	private FileConfiguration config;

	public void init(Server server, String name, String version, File folder) {
		this.server = server;
		this.name = name;
		this.version = version;
		this.folder = folder;
	}

	public Server getServer() {
		return server;
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			config = new FileConfiguration(new File(folder, "config.yml"));
		}
		return config;
	}

	public void saveConfig() {
		getConfig().save();
	}

	public void onEnable() {
	}

	public String toString() {
		return name + " v" + version;
	}
}
