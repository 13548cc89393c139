// Stand-in for the Bukkit API of a Spigot server, which no registry serves.
package org.bukkit.event.server;

import org.bukkit.event.Event;

/** Never fired by the stand-in server; its handlers only need it to exist. */
public abstract class PluginDisableEvent extends Event {
}
