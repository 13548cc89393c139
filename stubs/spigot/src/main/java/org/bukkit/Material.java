// Stand-in for the Bukkit API of a Spigot server, which no registry serves.
package org.bukkit;

public enum Material {
    PAPER, STAINED_GLASS_PANE, FIREBALL, STAINED_CLAY
}
