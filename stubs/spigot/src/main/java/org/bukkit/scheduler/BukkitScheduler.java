// Stand-in for the Bukkit API of a Spigot server, which no registry serves.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {

    /** Runs the task once, on the next tick. */
    BukkitTask runTask(Plugin plugin, Runnable task);
}
