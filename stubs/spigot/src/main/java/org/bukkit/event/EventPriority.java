// Stand-in for the Bukkit API of a Spigot server, which no registry serves.
package org.bukkit.event;

/** Handlers run in this order, the first first. */
public enum EventPriority {
    LOW, NORMAL, HIGHEST
}
