// Stand-in for the Bukkit API of a Spigot server, which no registry serves.
package org.bukkit.scheduler;

public interface BukkitTask {
}
