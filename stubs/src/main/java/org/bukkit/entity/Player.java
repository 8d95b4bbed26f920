package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;

// Stand-in for the server API's player: keeps the chat messages it is sent.
public class Player extends LivingEntity {
	private final String name;
	public final List<String> messages = new ArrayList<>();

	public Player(String name, Location location, Player killer) {
		super(EntityType.PLAYER, location, killer);
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		messages.add(message);
	}
}
