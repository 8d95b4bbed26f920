package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.material.MaterialData;

// Stand-in for the server API's enderman: the block it carries.
public class Enderman extends LivingEntity {
	private final MaterialData carried;

	public Enderman(Location location, Player killer, MaterialData carried) {
		super(EntityType.ENDERMAN, location, killer);
		this.carried = carried;
	}

	public MaterialData getCarriedMaterial() {
		return carried;
	}
}
