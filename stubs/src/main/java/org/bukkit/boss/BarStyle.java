/*
 * Stand-in of the Paper server: the style of a boss bar.
 */
package org.bukkit.boss;

public enum BarStyle {
    SOLID
}
