/*
 * Bukkit plugin entry point that replaces the drops of entities killed by players, using lists
 * read from its config. On enable it writes the default config with a help header, looks up an
 * economy through Vault and registers itself as the event listener. On each qualifying death it
 * hands the event's drops to a fresh MonsterHandler, puts the returned ItemStacks back into the
 * event and pays any "$" amounts to the killer. The static econ field is the only shared state;
 * while it is null, money drops still send the message but deposit nothing.
 */
package com.bw2801.plugins.monsterdrop;

import java.util.List;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Monsterdrop extends JavaPlugin implements Listener{
	
	/**
	 * Set only by setupEconomy; stays null when Vault or an economy provider is absent, and every
	 * deposit is skipped while it is.
	 */
	public static Economy econ = null;
	
	public void onDisable() {}
 
	/**
	 * Defaults are added and saved before the listener is registered, so the first death event
	 * already reads a complete config.
	 */
	public void onEnable() {
		
		loadConfig();
		
		// The boolean result is ignored; a failure only shows as econ staying null.
		setupEconomy();
		
		getServer().getPluginManager().registerEvents(this, this);
	}
	
	@EventHandler
	public void onEntityDeath(EntityDeathEvent event){		
		
		// getKiller is null unless a player made the kill, and instanceof on null is false, so
		// deaths from mobs or the environment return here with their drops untouched.
		if(!(event.getEntity().getKiller() instanceof Player)){
			return;
		}
		
		// A new handler per death is cheap: it holds only this plugin and reads the config on each
		// call.
		MonsterHandler handler = new MonsterHandler(this);
		
		// Players killed by players keep their normal drops and earn no money.
		if(!(event.getEntity() instanceof Player)){
			
			// The handler adds the standard drops it keeps to its own list before the clear below,
			// so clearing the event list does not lose them.
			List<Object> drops = handler.getDrops(event.getDrops(), event.getEntity());
			
			// After the clear, the event's drop list holds only the ItemStacks from the handler's
			// result, in the same order.
			event.getDrops().clear();

			for(Object drop : drops){
				if(drop instanceof ItemStack){
					event.getDrops().add((ItemStack) drop);
				}else if(drop instanceof String){	
					
					String money = (String) drop;
					
					// Only "$" strings count as money; any other String is ignored.
					if(money.startsWith("$")){
						
						// Everything left after removing "$" must parse as a double: "$10.0" gives
						// 10.0, while a malformed amount throws and stops the rest of this loop.
						final double amount = Double.parseDouble(money.replace("$", ""));
						
						if(econ != null){
							econ.depositPlayer(event.getEntity().getKiller().getName(), amount);
						}
						
						// The message names the EntityType constant, such as ENDERMAN, not the
						// lowercase config key.
						event.getEntity().getKiller().sendMessage(ChatColor.GRAY + "[MonsterDrop] " + ChatColor.WHITE + "You got some money for killing " + ChatColor.GOLD + event.getEntityType().toString() + ChatColor.WHITE + " ($" + ChatColor.RED + amount + ChatColor.WHITE + ").");
					}
				}
			}
			
		}
	}
	
	/**
	 * Registers defaults for every supported mob and saves them; keys a user has already set keep
	 * their values. Each array below is one section in "id,percent" form. Five entries of 20 fill
	 * the 0-99 roll exactly, so one of them is picked on every kill.
	 */
	public void loadConfig(){
		String[] enderman = { "267,20", "292,20", "256,20", "257,20", "258,20" };
		String[] zombie = { "268,20", "269,20", "270,20", "271,20", "290,20" };
		String[] creeper = { "283,20", "284,20", "285,20", "286,20", "294,20" };
		// Four entries of 25 also cover all 100 rolls.
		String[] poweredcreeper = { "310,25", "311,25", "312,25", "313,25" };
		String[] skeleton = { "283,20", "284,20", "285,20", "286,20", "294,20" }; 
		String[] spider = { "283,20", "284,20", "285,20", "286,20", "294,20" };
		String[] cavespider = { "267,20", "292,20", "256,20", "257,20", "258,20" };
		String[] blaze = { "267,20", "292,20", "256,20", "257,20", "258,20" };
		String[] ghast = { "276,20", "277,20", "278,20", "279,20", "293,20" };
		String[] giant = { "276,20", "277,20", "278,20", "279,20", "293,20" };
		String[] magmacube = { "267,20", "292,20", "256,20", "257,20", "258,20" };
		String[] pigzombie = { "283,20", "284,20", "285,20", "286,20", "294,20" };
		String[] silverfish = { "276,20", "277,20", "278,20", "279,20", "293,20" };
		String[] slime = { "268,20", "269,20", "270,20", "271,20", "290,20" };
		String[] wolf = { "268,20", "269,20", "270,20", "271,20", "290,20" };
		// A single entry at 100 is picked on every roll.
		String[] enderdragon = { "57,100" };
		String[] witch = { "276,20", "277,20", "278,20", "279,20", "293,20" };
		
		// Passive mobs get one-entry sections too, but their activated flags default to false, so
		// these lists are read only after a user turns the mob on.
		String[] sheep = { "0,100" };
		String[] ocelot = { "0,100" };
		String[] pig = { "0,100" };
		String[] chicken = { "0,100" };
		String[] cow = { "0,100" };
		String[] mooshroom = { "0,100" };
		String[] squid = { "0,100" };
		String[] villager = { "0,100" };
		String[] snowgolem = { "0,100" };
		String[] irongolem = { "0,100" };
		String[] bat = { "0,100" };

		// Help text written at the top of the config file; the version comes from toString() with
		// the "MonsterDrop v" prefix removed.
		String comment = "Thank you for downloading this plugin! Here you go with some informations and tips for it.\n"
				+ "This is version " + toString().replaceAll("MonsterDrop v", "") + ".\n\n"
				+ "" + "First of all you have to know that this plugin has mutliworld support. That means that you can change\n"
				+ "all the properties but one for every world. That's what many people do wrong so I added\n"
				+ "this selfexplaining config-text.\n\n"
				+ "" + "The first properties you should change are wether and which mobs should drop items.\n"
				+ "It's easy. Just create a new block of properties with your worldname like this:\n\n"
				+ "" + "config:\n"
					+ "  <your-worldname-here>:\n"
					+ "    enderman:\n"
					+ "      activated: true\n"
					+ "      overwrite-drops: false\n"
					+ "    zombie:\n"
					+ "      activated: true\n"
					+ "      overwrite-drops: false\n"
					+ "    ...\n\n"
				
				+ "" + "You see it's very easy. When you set the mob \"activated\" to TRUE it will your drop items. Else it won't.\n\n"
				+ "" + "The next thing you should do is to create a new block with the worldname for every activated mob.\n"
				+ "" + "Since Version 1.4.4 I added the posibillity to add \"drop sections\". The plugin will automatically choose one\n"
				+ "drop of each section and drop them together. You can create an infinite amount sections. You can create sections\n"
				+ "like this:\n\n"
				+ "" + "enderman:\n"
					+ "  <your-worldname-here>:\n"
					+ "    <section-id-here>:\n"
					+ "    - <itemid>:<subid>,<chance to drop>\n"
					+ "    - <itemid>:<subid>,<chance to drop>\n"
					+ "    <section-2-id-here>:\n"
					+ "    - ...\n"
				+ "zombie:\n"
					+ "  <your-worldname-here>:\n"
					+ "    <section-id-here>:\n"
					+ "    - <itemid>:<subid>,<chance to drop>\n"
					+ "    - <itemid>:<subid>,<chance to drop>\n\n"
				
				+ "" + "The <chances to drop> together in one world-block must be 100 or there can be errors.\n"
				+ "The <subid> is not needed. Only for colored wool or types of wood like \"35:11\".\n\n"
				
				+ "" + "If you want to add money-drop just write the drops like this:\n\n"
				
				+ "" + "enderman:\n"
					+ "  <your-worldname-here>:\n"
					+ "    <section-id-here>:\n"
					+ "    - <itemid>:<subid>,<chance to drop>\n"
					+ "    - $<money-amount-here>,<chance to drop>\n"
					+ "    <section-2-id-here>:\n"
					+ "    - ...\n\n"
				
				+ "" + "The <money-amount> have to written like this: 10.0!\n\n"
				
				+ "" + "Congratulations!\n"
				+ "You have finished the configuration and now you can reload/restart the server.\n";
					
		getConfig().options().header(comment);

		// Flags live under "config.<world>.<mob>", with the mob name as MonsterHandler
		// builds it from EntityType; a world without its own block reads false for both flags.
		getConfig().addDefault("config.world.enderman.activated", true);
		getConfig().addDefault("config.world.zombie.activated", true);
		getConfig().addDefault("config.world.creeper.activated", true);
		getConfig().addDefault("config.world.poweredcreeper.activated", true);
		getConfig().addDefault("config.world.skeleton.activated", true);
		getConfig().addDefault("config.world.spider.activated", true);
		getConfig().addDefault("config.world.cavespider.activated", true);
		getConfig().addDefault("config.world.blaze.activated", true);
		getConfig().addDefault("config.world.ghast.activated", true);
		getConfig().addDefault("config.world.giant.activated", true);
		getConfig().addDefault("config.world.magmacube.activated", true);
		getConfig().addDefault("config.world.pigzombie.activated", true);
		getConfig().addDefault("config.world.silverfish.activated", true);
		getConfig().addDefault("config.world.slime.activated", true);
		getConfig().addDefault("config.world.wolf.activated", true);
		getConfig().addDefault("config.world.enderdragon.activated", true);
		getConfig().addDefault("config.world.witch.activated", true);

		// Passive and utility mobs start deactivated, so by default their deaths add no custom
		// drops and no money.
		getConfig().addDefault("config.world.sheep.activated", false);
		getConfig().addDefault("config.world.ocelot.activated", false);
		getConfig().addDefault("config.world.pig.activated", false);
		getConfig().addDefault("config.world.chicken.activated", false);
		getConfig().addDefault("config.world.cow.activated", false);
		getConfig().addDefault("config.world.mooshroom.activated", false);
		getConfig().addDefault("config.world.squid.activated", false);
		getConfig().addDefault("config.world.villager.activated", false);
		getConfig().addDefault("config.world.snowgolem.activated", false);
		getConfig().addDefault("config.world.irongolem.activated", false);
		getConfig().addDefault("config.world.bat.activated", false);
		
		// With overwrite-drops false, custom drops are added on top of the vanilla ones instead of
		// replacing them.
		getConfig().addDefault("config.world.enderman.overwrite-drops", false);
		getConfig().addDefault("config.world.zombie.overwrite-drops", false);
		getConfig().addDefault("config.world.creeper.overwrite-drops", false);
		getConfig().addDefault("config.world.poweredcreeper.overwrite-drops", false);
		getConfig().addDefault("config.world.skeleton.overwrite-drops", false);
		getConfig().addDefault("config.world.spider.overwrite-drops", false);
		getConfig().addDefault("config.world.cavespider.overwrite-drops", false);
		getConfig().addDefault("config.world.blaze.overwrite-drops", false);
		getConfig().addDefault("config.world.ghast.overwrite-drops", false);
		getConfig().addDefault("config.world.giant.overwrite-drops", false);
		getConfig().addDefault("config.world.magmacube.overwrite-drops", false);
		getConfig().addDefault("config.world.pigzombie.overwrite-drops", false);
		getConfig().addDefault("config.world.silverfish.overwrite-drops", false);
		getConfig().addDefault("config.world.slime.overwrite-drops", false);
		getConfig().addDefault("config.world.wolf.overwrite-drops", false);
		getConfig().addDefault("config.world.enderdragon.overwrite-drops", false);
		getConfig().addDefault("config.world.witch.overwrite-drops", false);
		
		getConfig().addDefault("config.world.sheep.overwrite-drops", false);
		getConfig().addDefault("config.world.ocelot.overwrite-drops", false);
		getConfig().addDefault("config.world.pig.overwrite-drops", false);
		getConfig().addDefault("config.world.chicken.overwrite-drops", false);
		getConfig().addDefault("config.world.cow.overwrite-drops", false);
		getConfig().addDefault("config.world.mooshroom.overwrite-drops", false);
		getConfig().addDefault("config.world.squid.overwrite-drops", false);
		getConfig().addDefault("config.world.villager.overwrite-drops", false);
		getConfig().addDefault("config.world.snowgolem.overwrite-drops", false);
		getConfig().addDefault("config.world.irongolem.overwrite-drops", false);
		getConfig().addDefault("config.world.bat.overwrite-drops", false);
			
		// Drop lists live at "<mob>.<world>.<section>". Every default uses world "world" and
		// section "0", so other worlds need their own blocks before anything drops there.
		getConfig().addDefault("enderman.world.0", enderman);
		getConfig().addDefault("zombie.world.0", zombie);
		getConfig().addDefault("creeper.world.0", creeper);
		getConfig().addDefault("poweredcreeper.world.0", poweredcreeper);
		getConfig().addDefault("skeleton.world.0", skeleton);
		getConfig().addDefault("spider.world.0", spider);
		getConfig().addDefault("cavespider.world.0", cavespider);
		getConfig().addDefault("blaze.world.0", blaze);
		getConfig().addDefault("ghast.world.0", ghast);
		getConfig().addDefault("giant.world.0", giant);
		getConfig().addDefault("magmacube.world.0", magmacube);
		getConfig().addDefault("pigzombie.world.0", pigzombie);
		getConfig().addDefault("silverfish.world.0", silverfish);
		getConfig().addDefault("slime.world.0", slime);
		getConfig().addDefault("wolf.world.0", wolf);
		getConfig().addDefault("spider.world.0", spider);
		getConfig().addDefault("enderdragon.world.0", enderdragon);
		
		getConfig().addDefault("witch.world.0", witch);
		
		getConfig().addDefault("sheep.world.0", sheep);
		getConfig().addDefault("ocelot.world.0", ocelot);
		getConfig().addDefault("pig.world.0", pig);
		getConfig().addDefault("chicken.world.0", chicken);
		getConfig().addDefault("cow.world.0", cow);
		getConfig().addDefault("mooshroom.world.0", mooshroom);
		getConfig().addDefault("squid.world.0", squid);
		getConfig().addDefault("villager.world.0", villager);
		getConfig().addDefault("snowgolem.world.0", snowgolem);
		getConfig().addDefault("irongolem.world.0", irongolem);
		getConfig().addDefault("bat.world.0", bat);
		

		
		// copyDefaults makes the defaults part of the saved config, so saveConfig writes any
		// missing keys to the file, header included.
		getConfig().options().copyDefaults(true);
		saveConfig();
		
	}
	
	/**
	 * Returns true only when Vault is loaded and some plugin has registered an Economy service
	 * with a non-null provider.
	 */
	private boolean setupEconomy(){
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        // Vault's Economy interface is looked up through Bukkit's services manager rather than
        // through the Vault plugin object.
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        econ = rsp.getProvider();
        return econ != null;
    }

}
