/*
 * Stand-in of the Paper server: the item types DalneNex names. Each stacks to 64.
 */
package org.bukkit;

public enum Material {

    TNT, EMERALD, BOOK, CLOCK, REDSTONE, BARRIER,
    GRAY_STAINED_GLASS_PANE, LIME_STAINED_GLASS_PANE, YELLOW_STAINED_GLASS_PANE, RED_STAINED_GLASS_PANE;

    public int getMaxStackSize() {
        return 64;
    }
}
