/*
 * Turns a dead entity into a list of drops that mixes ItemStacks with money strings beginning with
 * "$". getDrops builds the config key for the entity type and keeps the given standard drops
 * unless the world's overwrite-drops flag is true. When the world's activated flag is true, it
 * also reads that world's drop sections through get and picks at most one entry per section. Every
 * call reads the plugin's live config, and nothing is cached between calls.
 */
package com.bw2801.plugins.monsterdrop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Enderman;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;

public class MonsterHandler {
	
	/**
	 * Plugin whose getConfig supplies both the per-world flags and the drop sections.
	 */
	private Monsterdrop main;
	
    public MonsterHandler(Monsterdrop main) {
		this.main = main;
	}
    
    /**
     * Reads "<monster>.<world>.<section>" lists into a map of world to sections, each section a
     * list of "drop,percent" strings; empty when the monster has no top-level section.
     */
    private Map<String, List<List<String>>> get(String monster){
		
    	Map<String, List<List<String>>> map = new HashMap<String, List<List<String>>>();
    	
		ConfigurationSection section = main.getConfig().getConfigurationSection(monster);
		if(section == null) return map;
		for(String key : section.getKeys(false)){
			
	    	ConfigurationSection section2 = main.getConfig().getConfigurationSection(monster + "." + key);
			List<List<String>> list = new ArrayList<List<String>>();
				
			for(String sec : section2.getKeys(false)){
				list.add(main.getConfig().getStringList(monster + "." + key + "." + sec));
			}
			map.put(key, list);
		}
		return map;
	}
    
    /**
     * A world or mob with no such key reads as false, so it adds no custom drops.
     */
    private boolean isAllowedToDrop(String monster, String world){
    	return main.getConfig().getBoolean("config."+world+"."+monster + ".activated");
    }
    
    private boolean overwriteDrops(String monster, String world){
    	return main.getConfig().getBoolean("config."+world+"."+monster + ".overwrite-drops");
    }
	
    /**
     * Callers must sort the result by type: ItemStacks are item drops, and Strings are money
     * amounts.
     */
    public List<Object> getDrops(List<ItemStack> standardDrops, Entity monster){
		List<Object> result = new ArrayList<Object>();
		
		// Config keys drop the underscores of EntityType names, and two mobs go by other names.
		String name = monster.getType().toString().toLowerCase().replace("_", "").replace("mushroomcow", "mooshroom").replace("snowman", "snowgolem");
		
		if(!overwriteDrops(name, monster.getLocation().getWorld().getName())){
			for(ItemStack sd : standardDrops){
				result.add(sd);
			}
		}
		
		if(isAllowedToDrop(name, monster.getLocation().getWorld().getName())){		
		
			List<List<String>> map = get(name).getOrDefault(monster.getLocation().getWorld().getName(), new ArrayList<List<String>>());
			
			Random ran = new Random();
			
			for(List<String> list : map){
				
				List<Integer> percents = new ArrayList<Integer>();
				
				// One roll per section, 0 to 99, is matched against bands laid end to end: for
				// "a,20" and "b,30", rolls 0-19 pick a, 20-49 pick b, and 50-99 pick nothing from
				// that section.
				int percent = ran.nextInt(100);
				List<String> drops = new ArrayList<String>();
				for(String drop : list){
					
					String[] splits = drop.split(",");
					
					drops.add(splits[0]);
					percents.add(Integer.parseInt(splits[1]));
				}
				
				int position = 0;
				int lastPercent = 0;
				for(int perc : percents){
					if(percent >= lastPercent && percent < lastPercent + perc){
						if(drops.get(position).startsWith("$")){
									result.add(drops.get(position));
									break;
								}
						
								String[] drop = drops.get(position).split(":");

								int item = Integer.parseInt(drop[0]);
								
								int amount = 1;
								ItemStack stack = new ItemStack(item, amount);
								
								// An entry without ":" has no drop[1], so the exception is
								// swallowed and the stack keeps no sub-id; "35:11" gives item 35
								// with sub-id 11, and "35" gives item 35 alone.
								try{
									byte type = (byte) Integer.parseInt(drop[1]);
									stack = new ItemStack(item, amount, type);
								}catch(Exception ex){}
								
								result.add(stack);
						break;
					}
					
					position++;
					lastPercent = perc + lastPercent;
				}
							
			}
			
			if(monster.getType() == EntityType.ENDERMAN){
				// Zero or one of the carried block is added.
				int amount = ran.nextInt(2);
				result.add(new ItemStack(((Enderman) monster).getCarriedMaterial().getItemTypeId(), amount));
			}
		}
		return result;
	}

}
