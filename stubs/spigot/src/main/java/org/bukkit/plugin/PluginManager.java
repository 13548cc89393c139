// Stand-in for the Bukkit API of a Spigot server, which no registry serves.
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {

    void registerEvents(Listener listener, Plugin plugin);
}
