// Stand-in for the Bukkit API of a Spigot server, which no registry serves.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.plugin.Plugin;

public interface Player extends HumanEntity, CommandSender {

    String getName();

    boolean hasPermission(String permission);

    void sendMessage(String message);

    void sendPluginMessage(Plugin source, String channel, byte[] message);

    InventoryView openInventory(Inventory inventory);

    InventoryView getOpenInventory();

    void closeInventory();

    void updateInventory();
}
