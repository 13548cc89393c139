// Stand-in for the Bukkit API of a Spigot server, which no registry serves.
package org.bukkit;

/** The dye colours with the data value that stained blocks take. */
public enum DyeColor {
    LIME(5), CYAN(9), BLACK(15);

    private final byte data;

    DyeColor(int data) {
        this.data = (byte) data;
    }

    public byte getData() {
        return data;
    }
}
