/*
 * Stand-in of the Paper server: what owns an inventory, such as a chest.
 */
package org.bukkit.inventory;

public interface InventoryHolder {
}
