// Stand-in for the Bukkit API of a Spigot server, which no registry serves.
package org.bukkit.command;

/** A command that the plug-in declares in its plugin.yml. */
public class PluginCommand extends Command {

    private CommandExecutor executor;

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public boolean execute(CommandSender sender, String label, String[] args) {
        return executor.onCommand(sender, this, label, args);
    }
}
