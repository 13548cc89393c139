// Stand-in for the Bukkit API of a Spigot server, which no registry serves.
package org.bukkit.entity;

import org.bukkit.inventory.InventoryHolder;

public interface HumanEntity extends InventoryHolder {
}
