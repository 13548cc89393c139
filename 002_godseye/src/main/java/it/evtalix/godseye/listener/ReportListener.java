/*
 * Receives report and violation alerts that backend servers send on two plugin channels. Converts
 * them into Report and Violation objects for the alerts handler. Both methods see every plugin
 * message, and each returns early unless the tag is its own channel and the sender is a backend
 * server. Each then reads fields in a fixed order, looks the player up by name on the proxy, and
 * fills in the server name from that player's current connection.
 */
package it.evtalix.godseye.listener;

import it.evtalix.godseye.GodsEyeSync;
import it.evtalix.godseye.handler.alerts.Report;
import it.evtalix.godseye.handler.alerts.Violation;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;
import net.md_5.bungee.api.event.PluginMessageEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class ReportListener implements Listener {

    @EventHandler
    public void onReport(final PluginMessageEvent event) {
        if(!event.getTag().equals("godseye:reports"))
            return;
        if(!(event.getSender() instanceof Server))
            return;

        final DataInputStream in = new DataInputStream(new ByteArrayInputStream(event.getData()));
        try {
            // Field order must match the backend writer: two UTF strings, each with a two-byte
            // length prefix, then the count.
            final String name = in.readUTF();
            final String check = in.readUTF();
            // Reads four bytes big-endian. For example, 00 00 00 05 gives 5.
            final int violations = in.readInt();
            final ProxiedPlayer player = ProxyServer.getInstance().getPlayer(name);
            final Report report = new Report(player, check, violations, player.getServer().getInfo().getName());
            GodsEyeSync.INSTANCE.getAlertsHandler().handle(report);
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    @EventHandler
    public void onViolation(final PluginMessageEvent event) {
        if(!event.getTag().equals("godseye:violations"))
            return;
        if(!(event.getSender() instanceof Server))
            return;

        final DataInputStream in = new DataInputStream(new ByteArrayInputStream(event.getData()));
        try {
            final String name = in.readUTF();
            final String check = in.readUTF();
            final int violations = in.readInt();
            // The violations channel carries one more UTF string after the count, and it becomes
            // the detection text.
            final String informations = in.readUTF();
            final ProxiedPlayer player = ProxyServer.getInstance().getPlayer(name);
            final Violation violation = new Violation(player, check, informations, violations, player.getServer().getInfo().getName());
            GodsEyeSync.INSTANCE.getAlertsHandler().handle(violation);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
