/*
 * Writes a config.yml into a temporary plug-ins folder, loads the plug-in through the Server class
 * (which reads plugin.yml from the test class path and calls onEnable), then fires deaths and
 * checks the printed drop lists, the rewritten config file and the money paid. Each death starts
 * with one standard drop, 367 x1, so an unchanged list prints as "[367 x1]" and any added drops
 * follow it.
 */
package com.bw2801.plugins.monsterdrop;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Loads the plug-in through plugin.yml and onEnable in the stand-in server, then kills mobs.
 */
public class MonsterdropTest {

	/**
	 * JUnit gives each test a fresh empty folder, so only the two starts inside one test share a
	 * config file.
	 */
	@TempDir
	File plugins;

	Player steve = new Player("Steve", null, null);

	File config() {
		return new File(plugins, "MonsterDrop/config.yml");
	}

	/**
	 * A null yml leaves the folder as it is; the economy is registered before load because load
	 * runs onEnable at once.
	 */
	Server start(String yml, Economy economy) throws Exception {
		if (yml != null) {
			config().getParentFile().mkdirs();
			Files.writeString(config().toPath(), yml);
		}
		Server server = new Server();
		if (economy != null) {
			server.vault(economy);
		}
		server.load(getClass().getClassLoader(), plugins);
		return server;
	}

	String kill(Server server, String world, String mob, Player killer) throws Exception {
		return server.kill(mob, new World(world), killer, List.of(new ItemStack(367, 1))).getDrops().toString();
	}

	@Test
	void killAddsOneDropOfTheList() throws Exception {
		Server server = start("config:\n  world:\n    mooshroom:\n      activated: true\n", null);
		assertTrue(kill(server, "world", "zombie", steve).matches("\\[367 x1, (268|269|270|271|290) x1\\]"));
		assertTrue(kill(server, "world", "cave_spider", steve).matches("\\[367 x1, (267|292|256|257|258) x1\\]"));
		assertEquals("[367 x1, 0 x1]", kill(server, "world", "mushroom_cow", steve));
		// The enderman's carried block, id 2 from Server.kill, may drop with amount 0 or 1.
		assertTrue(kill(server, "world", "enderman", steve).matches("\\[367 x1, (267|292|256|257|258) x1, 2 x[01]\\]"));
	}

	@Test
	void normalDropsStay() throws Exception {
		Server server = start("config:\n  world:\n    skeleton:\n      overwrite-drops: true\n    player:\n      activated: true\nplayer:\n  world:\n    '0':\n    - 1,100\n", null);
		// A kill with no killer, a killed player, a sheep and a kill in the nether all keep only
		// the standard drop.
		assertEquals("[367 x1]", kill(server, "world", "zombie", null));
		assertEquals("[367 x1]", kill(server, "world", "player", steve));
		assertEquals("[367 x1]", kill(server, "world", "sheep", steve));
		assertEquals("[367 x1]", kill(server, "nether", "zombie", steve));
		// With overwrite-drops the standard drop is replaced by one listed item.
		assertTrue(kill(server, "world", "skeleton", steve).matches("\\[(283|284|285|286|294) x1\\]"));
	}

	@Test
	void restartKeepsEditsAndAddsMissingDefaults() throws Exception {
		// With no file, the first start writes the full default config with its header.
		start(null, null);
		String text = Files.readString(config().toPath());
		assertTrue(text.startsWith("# Thank you for downloading this plugin!"));
		assertTrue(text.contains("# This is version 1.4.4.\n"));
		assertTrue(text.contains("\n  world:\n    enderman:\n      activated: true\n      overwrite-drops: false\n"));
		Server server = start("config:\n  nether:\n    zombie:\n      activated: true\nzombie:\n  world:\n    '0':\n    - 35:11,100\n  nether:\n    1:\n    - 1,100\n    2:\n    - 3,100\n", null);
		text = Files.readString(config().toPath());
		// The second start keeps the edited entries and adds sections for mobs missing from the
		// file, such as bat.
		assertTrue(text.contains("zombie:\n  world:\n    '0':\n    - 35:11,100\n  nether:\n"));
		assertTrue(text.contains("bat:\n  world:\n    '0':\n    - 0,100\n"));
		assertEquals("[367 x1, 35:11 x1]", kill(server, "world", "zombie", steve));
		assertEquals("[367 x1, 1 x1, 3 x1]", kill(server, "nether", "zombie", steve));
	}

	@Test
	void moneyIsPaidOnlyWithVault() throws Exception {
		String yml = "zombie:\n  world:\n    '0':\n    - $10.0,100\n";
		Economy economy = new Economy();
		assertEquals("[367 x1]", kill(start(yml, economy), "world", "zombie", steve));
		assertEquals(10.0, economy.getBalance("Steve"));
		// Resets the static economy field left by the first load.
		Monsterdrop.econ = null;
		Economy unused = new Economy();
		Server server = new Server();
		// The economy is registered without a Vault plug-in, and its balance stays at 0.
		server.getServicesManager().register(Economy.class, unused);
		server.load(getClass().getClassLoader(), plugins);
		kill(server, "world", "zombie", steve);
		assertEquals(0.0, unused.getBalance("Steve"));
		// Steve collects messages over both kills; the second names the amount, with colour codes
		// from ChatColor.
		assertEquals(2, steve.messages.size());
		assertTrue(steve.messages.get(1).contains("You got some money for killing \u00a76ZOMBIE\u00a7f ($\u00a7c10.0"));
	}
}
