/*
 * Proxy command that flips whether the calling player receives verbose violation messages. It
 * mirrors the alerts command but checks the verbose permission and toggles the verbose flag, which
 * AlertsHandler consults for each Violation it relays.
 */
package it.evtalix.godseye.commands;

import it.evtalix.godseye.GodsEyeSync;
import it.evtalix.godseye.data.PlayerData;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class bungeeVerboseCommand extends Command {

    public bungeeVerboseCommand(String name) {
        super(name);
    }

    @Override
    public void execute(CommandSender sender, String[] args) {

        if(!(sender instanceof ProxiedPlayer)) { return; }

        ProxiedPlayer player = (ProxiedPlayer) sender;

        // A sender without the configured verbose permission only receives the no_permission
        // message, and nothing changes.
        if(!sender.hasPermission(GodsEyeSync.INSTANCE.getConfig().getString("settings.permission_verbose"))) {
            String mes = ChatColor.translateAlternateColorCodes('&', GodsEyeSync.INSTANCE.getConfig().getString("messages.no_permission"));
            sender.sendMessage(new TextComponent(mes));
            return;
        }

        String verboseenabled = ChatColor.translateAlternateColorCodes('&', GodsEyeSync.INSTANCE.getConfig().getString("messages.verbose_enabled"));
        String verbosedisabled = ChatColor.translateAlternateColorCodes('&', GodsEyeSync.INSTANCE.getConfig().getString("messages.verbose_disabled"));
        PlayerData data = GodsEyeSync.INSTANCE.getDataManager().getData(player);

        data.setVerbose(!data.isVerbose());

        // The message reflects the state after the flip: a player whose flag was false now sees
        // verbose_enabled.
        String mes =  data.isVerbose() ? verboseenabled : verbosedisabled;
        player.sendMessage(new TextComponent(mes));

    }

}
