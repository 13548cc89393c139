/*
 * Forwards anticheat events to the proxy as plugin messages: report and violation alerts go out
 * only when GodsEyeSync.INSTANCE.bungeealerts is set, and punishments only when bungeebans is set.
 * Each handler writes fields with DataOutputStream into an in-memory byte array and sends it
 * through the affected player on its own channel, so the receiving side must read the fields in
 * exactly the same order.
 */
package it.evtalix.godseye.listeners;

import godseye.GodsEyePlayerViolationEvent;
import godseye.GodsEyePunishPlayerEvent;
import godseye.GodsEyeReportEvent;

import it.evtalix.godseye.GodsEyeSync;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class BungeeListener implements Listener
{
    @EventHandler
    public void onEvent(GodsEyeReportEvent e)
    {
        if(!GodsEyeSync.INSTANCE.bungeealerts)
        {
            return;
        }

        Player player = e.getPlayer();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);

        try
        {
            // Payload layout is modified-UTF player name, modified-UTF check name, then a 4-byte
            // big-endian violation count, with no detection string, unlike the violations channel.
            out.writeUTF(player.getName());
            out.writeUTF(e.getCheckType().getName());
            out.writeInt(e.getViolationCount());
        } catch (IOException e1)
        {
            // The message below is sent after this catch either way, with whatever bytes were
            // written before the exception.
            e1.printStackTrace();
        }

        player.sendPluginMessage(GodsEyeSync.INSTANCE,"godseye:reports",bytes.toByteArray());
    }

    @EventHandler
    public void onEvent(GodsEyePlayerViolationEvent e)
    {
        if(!GodsEyeSync.INSTANCE.bungeealerts)
        {
            return;
        }

        Player player = e.getPlayer();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);

        try
        {
            out.writeUTF(player.getName());
            out.writeUTF(e.getCheckType().getName());
            out.writeInt(e.getViolationCount());
            // The detection string comes last, after the count, so readers take four fields here
            // against three on the reports channel.
            out.writeUTF(e.getDetection());
        } catch (IOException e1)
        {
            e1.printStackTrace();
        }

        player.sendPluginMessage(GodsEyeSync.INSTANCE,"godseye:violations",bytes.toByteArray());
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onEvent(GodsEyePunishPlayerEvent e)
    {
        if(!GodsEyeSync.INSTANCE.bungeebans)
        {
            return;
        }
        // Runs at HIGHEST priority and cancels the event; the punishment then goes out only as the
        // message on the punishments channel.
        e.setCancelled(true);
        Player player = e.getPlayer();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);

        try
        {
            out.writeUTF(player.getName());
            out.writeUTF(e.getCheckType().getName());
            // The punish type travels as its toString() text, not as an ordinal.
            out.writeUTF(e.getPunishType().toString());
        } catch (IOException e1)
        {
            e1.printStackTrace();
        }

        player.sendPluginMessage(GodsEyeSync.INSTANCE,"godseye:punishments",bytes.toByteArray());
    }
}
