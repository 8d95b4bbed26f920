package org.bukkit.event;

// Stand-in for the server API's listener mark.
public interface Listener {
}
