/*
 * Converts '&'-prefixed color codes in text into Bukkit chat color codes.
 */
package org.dalnenex;

import org.bukkit.ChatColor;

public class Color {
    public static String fix(String s) {
        return ChatColor.translateAlternateColorCodes('&',s);
    }
}
