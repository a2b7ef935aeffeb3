// Stand-in for the game server's plug-in API, which can't be had here: a class whose @EventHandler methods receive events.
package org.bukkit.event;

public interface Listener {
}
