package org.bukkit.entity;

// Stand-in for the server API's entity types: the ones the stand-in server and tests use.
public enum EntityType {
	ZOMBIE, SKELETON, ENDERMAN, SHEEP, PLAYER, CAVE_SPIDER, MUSHROOM_COW
}
