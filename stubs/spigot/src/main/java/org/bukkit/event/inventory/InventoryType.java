// Stand-in for the Bukkit API of a Spigot server, which no registry serves.
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST, ANVIL, BEACON, BREWING, DISPENSER, DROPPER, ENCHANTING, ENDER_CHEST, FURNACE, HOPPER, WORKBENCH
}
