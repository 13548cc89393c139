// Stand-in for the Bukkit API of a Spigot server, which no registry serves.
package org.bukkit.command;

public interface CommandExecutor {

    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
