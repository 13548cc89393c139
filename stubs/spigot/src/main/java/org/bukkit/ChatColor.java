// Stand-in for the Bukkit API of a Spigot server, which no registry serves.
package org.bukkit;

public final class ChatColor {

    private ChatColor() {
    }

    /** Replaces altColorChar by the section sign where it stands before a colour or format code. */
    public static String translateAlternateColorCodes(char altColorChar, String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length - 1; i++) {
            if (chars[i] == altColorChar && "0123456789AaBbCcDdEeFfKkLlMmNnOoRr".indexOf(chars[i + 1]) >= 0) {
                chars[i] = '\u00A7';
                chars[i + 1] = Character.toLowerCase(chars[i + 1]);
            }
        }
        return new String(chars);
    }
}
