// Stand-in for the Bukkit API of a Spigot server, which no registry serves.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

/** Built by smart-invs for its own close listeners; the stand-in server never fires it. */
public class InventoryCloseEvent extends Event {

    private final InventoryView view;

    public InventoryCloseEvent(InventoryView view) {
        this.view = view;
    }

    public HumanEntity getPlayer() {
        throw new UnsupportedOperationException("the stand-in view has no player");
    }

    public Inventory getInventory() {
        return view.getTopInventory();
    }
}
