// Stand-in for the Bukkit API of a Spigot server, which no registry serves.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

public class ItemMeta {

    private String displayName;
    private List<String> lore = new ArrayList<>();

    public void setDisplayName(String name) {
        displayName = name;
    }

    public void setLore(List<String> lore) {
        this.lore = new ArrayList<>(lore);
    }

    /** The display name, then each lore line after " | ". */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(displayName == null ? "" : displayName);
        for (String line : lore) {
            text.append(" | ").append(line);
        }
        return text.toString();
    }
}
