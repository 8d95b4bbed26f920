package org.bukkit;

// Stand-in for the server API's chat colours: each one prints as its colour code.
public enum ChatColor {
	GRAY('7'), WHITE('f'), GOLD('6'), RED('c');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	public String toString() {
		return "\u00a7" + code;
	}
}
