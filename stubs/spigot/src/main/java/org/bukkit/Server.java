// Stand-in for the Bukkit API of a Spigot server, which no registry serves.
package org.bukkit;

import org.bukkit.plugin.messaging.Messenger;

public interface Server {

    Messenger getMessenger();
}
