// Stand-in for the Bukkit API of a Spigot server, which no registry serves.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;

/** Never fired by the stand-in server; its handlers only need it to exist. */
public abstract class InventoryOpenEvent extends Event {

    public abstract HumanEntity getPlayer();
}
