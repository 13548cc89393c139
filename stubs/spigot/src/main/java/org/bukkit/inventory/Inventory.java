// Stand-in for the Bukkit API of a Spigot server, which no registry serves.
package org.bukkit.inventory;

public interface Inventory {

    int getSize();

    void setItem(int index, ItemStack item);

    void clear();
}
