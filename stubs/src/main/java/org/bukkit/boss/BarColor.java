/*
 * Stand-in of the Paper server: the colours of a boss bar that DalneNex uses.
 */
package org.bukkit.boss;

public enum BarColor {
    GREEN, YELLOW, RED
}
