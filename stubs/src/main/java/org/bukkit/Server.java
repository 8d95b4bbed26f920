package org.bukkit;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.entity.Enderman;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.material.MaterialData;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the game server: loads plug-ins by their plugin.yml, enables them and fires deaths at their listeners.
 * Start it from the folder that holds plugins/: java -jar server.jar [--vault] <world> <mob>[:<standard-drop-item-id>]...
 */
public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private final ServicesManager servicesManager = new ServicesManager();

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	// Registers a plug-in named Vault and the economy as its provider.
	public void vault(Economy economy) {
		pluginManager.plugins.put("Vault", new JavaPlugin());
		servicesManager.register(Economy.class, economy);
	}

	// Creates the main class named in the loader's plugin.yml, with the data folder <plugins>/<name>/, and enables it.
	public JavaPlugin load(ClassLoader loader, File plugins) throws Exception {
		Map<String, Object> yml = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		String name = (String) yml.get("name");
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, name, String.valueOf(yml.get("version")), new File(plugins, name));
		pluginManager.plugins.put(name, plugin);
		plugin.onEnable();
		return plugin;
	}

	// A mob ("player" for a player) dies in the world with the standard drops given; the event holds the drops after the listeners.
	public EntityDeathEvent kill(String mob, World world, Player killer, List<ItemStack> drops) throws Exception {
		EntityType type = EntityType.valueOf(mob.toUpperCase());
		Location location = new Location(world);
		LivingEntity entity = type == EntityType.PLAYER ? new Player(mob, location, killer) : type == EntityType.ENDERMAN ? new Enderman(location, killer, new MaterialData(2)) : new LivingEntity(type, location, killer);
		EntityDeathEvent event = new EntityDeathEvent(entity, new ArrayList<>(drops));
		pluginManager.callEvent(event);
		return event;
	}

	public static void main(String[] args) throws Exception {
		List<String> list = new ArrayList<>(Arrays.asList(args));
		Server server = new Server();
		Economy economy = new Economy();
		boolean vault = list.remove("--vault");
		if (vault) {
			server.vault(economy);
		}
		File plugins = new File("plugins");
		for (File jar : plugins.listFiles((dir, name) -> name.endsWith(".jar"))) {
			System.out.println("Enabled " + server.load(new URLClassLoader(new URL[] { jar.toURI().toURL() }), plugins));
		}
		World world = new World(list.get(0));
		Player player = new Player("Steve", new Location(world), null);
		for (String arg : list.subList(1, list.size())) {
			String[] mob = arg.split(":");
			List<ItemStack> drops = mob.length > 1 ? List.of(new ItemStack(Integer.parseInt(mob[1]), 1)) : List.of();
			System.out.println(mob[0] + " drops " + server.kill(mob[0], world, player, drops).getDrops());
			for (String message : player.messages) {
				System.out.println("Steve is told: " + message);
			}
			player.messages.clear();
		}
		if (vault) {
			System.out.println("Steve's balance: " + economy.getBalance("Steve"));
		}
	}
}
