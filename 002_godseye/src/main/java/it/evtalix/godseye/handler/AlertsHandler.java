/*
 * Relays detection events, which arrive as plain objects, to players on the proxy. handle tests
 * the object against Report, Violation and Punish. Reports go to players whose alerts flag is on
 * and violations to those whose verbose flag is on. Punishments may broadcast a ban, dispatch a
 * console ban command or kick the player. All text comes from the plugin config, with & colour
 * codes translated and placeholders filled from the event.
 */
package it.evtalix.godseye.handler;

import it.evtalix.godseye.GodsEyeSync;
import it.evtalix.godseye.data.PlayerData;
import it.evtalix.godseye.handler.alerts.Punish;
import it.evtalix.godseye.handler.alerts.Report;
import it.evtalix.godseye.handler.alerts.Violation;

import java.util.List;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;

public class AlertsHandler {

    public void handle(Object alert) {

        // The three type checks are separate ifs rather than a chain, so each branch runs only for
        // its own class and an unmatched object produces nothing.
        if(alert instanceof Report) {

            Report report = (Report) alert;

            String msg = ChatColor.translateAlternateColorCodes('&', GodsEyeSync.INSTANCE.getConfig().getString("messages.report"));
            // Placeholders are replaced after colour translation. For example, the template
            // '&c%player% failed %check% (%violations%)' with player Steve, check Speed and 3
            // violations becomes '§cSteve failed Speed (3)'.
            msg = msg.replace("%player%", report.getPlayer().getName()).replace("%server%", report.getServer()).replace("%check%", report.getChecktype()).replace("%violations%", "" + report.getViolations());
            TextComponent reportComponent = new TextComponent(msg);
            String serverTooltip = ChatColor.translateAlternateColorCodes('&', GodsEyeSync.INSTANCE.getConfig().getString("messages.server_tooltip"));
            reportComponent.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(serverTooltip).create()));
            // Clicking the line runs the configured warp command with %server% set to the event's
            // server, and hovering shows the server tooltip.
            reportComponent.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, GodsEyeSync.INSTANCE.getConfig().getString("settings.warp_to_server_command").replace("%server%", report.getServer())));

            // One component is built, and the same instance is sent to every recipient with alerts
            // enabled.
            for(PlayerData data : GodsEyeSync.INSTANCE.getDataManager().getDatas()) {

                if(data.isAlerts()) {
                    data.getPlayer().sendMessage(reportComponent);
                }

            }

        }

        if(alert instanceof  Violation) {

            Violation violation = (Violation) alert;

            String msg = ChatColor.translateAlternateColorCodes('&', GodsEyeSync.INSTANCE.getConfig().getString("messages.verbose"));
            // Same substitutions as reports, plus %type% from the detection name.
            msg = msg.replace("%player%", violation.getPlayer().getName()).replace("%server%", violation.getServer()).replace("%check%", violation.getChecktype()).replace("%violations%", "" + violation.getViolations()).replace("%type%", violation.getDetection());
            TextComponent verboseComponent = new TextComponent(msg);
            String serverTooltip = ChatColor.translateAlternateColorCodes('&', GodsEyeSync.INSTANCE.getConfig().getString("messages.server_tooltip"));
            verboseComponent.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(serverTooltip).create()));
            verboseComponent.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, GodsEyeSync.INSTANCE.getConfig().getString("settings.warp_to_server_command").replace("%server%", violation.getServer())));

            for(PlayerData data : GodsEyeSync.INSTANCE.getDataManager().getDatas()) {

                if(data.isVerbose()) {
                    data.getPlayer().sendMessage(verboseComponent);
                }

            }

        }

        if(alert instanceof Punish) {

            Punish punish = (Punish) alert;

            // Any punish type containing 'test', compared in lower case, returns from handle
            // before any ban or kick action.
            if(punish.getPunishtype().toLowerCase().contains("test")) { return; }

            // Matching uses contains, so one type string holding both 'ban' and 'kick' triggers
            // both blocks below.
            if(punish.getPunishtype().toLowerCase().contains("ban")) {

                if(GodsEyeSync.INSTANCE.getConfig().getBoolean("settings.ban_broadcast")) {

                    List<String> strings = GodsEyeSync.INSTANCE.getConfig().getStringList("messages.ban_message");
                    StringBuilder banString = new StringBuilder();

                    for(String string : strings) {
                        // Each config line is colour-translated, gets the player name, and is
                        // followed by a newline and a §r reset, so one line's colour does not
                        // carry into the next.
                        banString.append(ChatColor.translateAlternateColorCodes('&', string).replace("%player%", punish.getPlayer().getName()) + "\n§r");
                    }

                    String str = banString.toString();

                    for(ProxiedPlayer player : ProxyServer.getInstance().getPlayers()) {
                        player.sendMessage(new TextComponent(str));
                    }

                }

                // The ban command runs from the proxy console whether or not the broadcast setting
                // is on.
                String bancommand = GodsEyeSync.INSTANCE.getConfig().getString("settings.ban_command").replace("%player%", punish.getPlayer().getName()).replace("%check%", punish.getCheckType());
                ProxyServer.getInstance().getPluginManager().dispatchCommand(ProxyServer.getInstance().getConsole(), bancommand);

            }

            if(punish.getPunishtype().toLowerCase().contains("kick")) {

                String kickMess = ChatColor.translateAlternateColorCodes('&',
                        GodsEyeSync.INSTANCE.getConfig().getString("messages.kicked_from_server")
                                .replace("%player%", punish.getPlayer().getName())
                                .replace("%server%", punish.getServer()));

                // Players with alerts on are told about the kick before the player is
                // disconnected.
                for(PlayerData playerData : GodsEyeSync.INSTANCE.getDataManager().getDatas())

                    if(playerData.isAlerts())
                        playerData.getPlayer().sendMessage(new TextComponent(kickMess));

                // The disconnect reason comes from settings.kick_message with %check% filled in.
                BaseComponent component = new TextComponent(ChatColor.translateAlternateColorCodes('&', GodsEyeSync.INSTANCE.getConfig().getString("settings.kick_message")).replace("%check%", punish.getCheckType()));
                punish.getPlayer().disconnect(component);

            }

        }

    }

}
