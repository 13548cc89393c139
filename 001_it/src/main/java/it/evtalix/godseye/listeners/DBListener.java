/*
 * Records each violation and each punishment event as a row in the MySQL database, passing the
 * event's player, check name and, for violations, count and detection string.
 */
package it.evtalix.godseye.listeners;

import godseye.GodsEyePlayerViolationEvent;
import godseye.GodsEyePunishPlayerEvent;

import it.evtalix.godseye.GodsEyeSync;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class DBListener implements Listener
{

    @EventHandler
    public void onFlag(GodsEyePlayerViolationEvent e)
    {
        // The timestamp is taken here, at event time, as epoch milliseconds.
        GodsEyeSync.INSTANCE.getSqlDatabase().addViolation(e.getPlayer(),e.getCheckType().getName(),e.getViolationCount(),e.getDetection(),System.currentTimeMillis());
    }

    @EventHandler
    public void onFlag(GodsEyePunishPlayerEvent e)
    {
        GodsEyeSync.INSTANCE.getSqlDatabase().addPunishment(e.getPlayer(),e.getCheckType().getName(),System.currentTimeMillis());
    }
}
