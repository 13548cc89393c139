// Stand-in for the Bukkit API of a Spigot server, which no registry serves.
package org.bukkit.command;

public class Command {
}
