package org.bukkit.entity;

import org.bukkit.Location;

// Stand-in for the server API's living entity: it knows the player who killed it, if any.
public class LivingEntity extends Entity {
	private final Player killer;

	public LivingEntity(EntityType type, Location location, Player killer) {
		super(type, location);
		this.killer = killer;
	}

	public Player getKiller() {
		return killer;
	}
}
