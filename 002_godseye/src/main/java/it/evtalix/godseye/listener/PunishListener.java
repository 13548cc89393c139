/*
 * Turns punishment plugin messages from backend servers into Punish objects for the alerts
 * handler. Messages on other channels, or from any sender other than a backend server, are
 * dropped. The rest are read as player name, check and punishment type. The name is then resolved
 * to an online proxy player, whose current server name is stored.
 */
package it.evtalix.godseye.listener;

import it.evtalix.godseye.GodsEyeSync;
import it.evtalix.godseye.handler.alerts.Punish;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;
import net.md_5.bungee.api.event.PluginMessageEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class PunishListener implements Listener {

    @EventHandler
    public void onEvent(final PluginMessageEvent event) {
        if(!event.getTag().equals("godseye:punishments"))
            return;
        // Plugin messages sent by players arrive with the player as sender, so this check limits
        // the channel to backend servers.
        if(!(event.getSender() instanceof Server))
            return;

        // A payload shorter than the three fields raises EOFException, an IOException, which the
        // catch below prints.
        final DataInputStream in = new DataInputStream(new ByteArrayInputStream(event.getData()));
        try {
            final String name = in.readUTF();
            final String check = in.readUTF();
            final String punishtype = in.readUTF();
            final ProxiedPlayer player = ProxyServer.getInstance().getPlayer(name);
            final Punish punish = new Punish(player, check, punishtype, player.getServer().getInfo().getName());
            GodsEyeSync.INSTANCE.getAlertsHandler().handle(punish);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
