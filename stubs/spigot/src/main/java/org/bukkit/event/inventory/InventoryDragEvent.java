// Stand-in for the Bukkit API of a Spigot server, which no registry serves.
package org.bukkit.event.inventory;

import java.util.Set;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;

/** Never fired by the stand-in server; its handlers only need it to exist. */
public abstract class InventoryDragEvent extends Event {

    public abstract HumanEntity getWhoClicked();

    public abstract Set<Integer> getRawSlots();

    public abstract void setCancelled(boolean cancelled);
}
