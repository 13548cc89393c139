// Stand-in for the Bukkit API of a Spigot server, which no registry serves.
package org.bukkit.inventory;

/** What a player has open: here only the top inventory. */
public class InventoryView {

    private final Inventory top;

    public InventoryView(Inventory top) {
        this.top = top;
    }

    public Inventory getTopInventory() {
        return top;
    }
}
