// Stand-in for the Bukkit API of a Spigot server, which no registry serves.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {

    /** Runs once a tick, each run scheduling the next; the stand-in server ticks once per console line. */
    public BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
        return Bukkit.getScheduler().runTask(plugin, () -> {
            run();
            runTaskTimer(plugin, delay, period);
        });
    }
}
