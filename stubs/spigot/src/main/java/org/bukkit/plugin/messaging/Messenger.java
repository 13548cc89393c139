// Stand-in for the Bukkit API of a Spigot server, which no registry serves.
package org.bukkit.plugin.messaging;

import org.bukkit.plugin.Plugin;

public interface Messenger {

    void registerOutgoingPluginChannel(Plugin plugin, String channel);
}
