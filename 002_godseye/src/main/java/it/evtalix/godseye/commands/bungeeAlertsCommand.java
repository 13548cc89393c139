/*
 * Proxy command that flips whether the calling player receives report alerts. Only players holding
 * the configured alert permission get past the check. The toggled flag is stored in that player's
 * PlayerData, which AlertsHandler reads when deciding who gets report broadcasts.
 */
package it.evtalix.godseye.commands;

import it.evtalix.godseye.GodsEyeSync;
import it.evtalix.godseye.data.PlayerData;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class bungeeAlertsCommand extends Command {

    public bungeeAlertsCommand(String name) {
        super(name);
    }

    @Override
    public void execute(CommandSender sender, String[] args) {

        // Console and other non-player senders get no reply, because the toggle lives on
        // per-player data.
        if(!(sender instanceof ProxiedPlayer)) { return; }

        ProxiedPlayer player = (ProxiedPlayer) sender;

        if(!sender.hasPermission(GodsEyeSync.INSTANCE.getConfig().getString("settings.permission_alert"))) {
            String mes = ChatColor.translateAlternateColorCodes('&', GodsEyeSync.INSTANCE.getConfig().getString("messages.no_permission"));
            sender.sendMessage(new TextComponent(mes));
            return;
        }

        String alertsenabled = ChatColor.translateAlternateColorCodes('&', GodsEyeSync.INSTANCE.getConfig().getString("messages.alerts_enabled"));
        String alertsdisabled = ChatColor.translateAlternateColorCodes('&', GodsEyeSync.INSTANCE.getConfig().getString("messages.alerts_disabled"));
        PlayerData data = GodsEyeSync.INSTANCE.getDataManager().getData(player);

        // Inverts the stored flag, so repeated runs alternate on, off, on.
        data.setAlerts(!data.isAlerts());

        String mes = data.isAlerts() ? alertsenabled : alertsdisabled;
        player.sendMessage(new TextComponent(mes));

    }

}
