/*
 * Stand-in of the Paper server: a titled inventory of slots, with an optional holder.
 */
package org.bukkit.inventory;

public class Inventory {

    private final InventoryHolder holder;
    private final ItemStack[] slots;
    final String title;

    public Inventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.slots = new ItemStack[size];
        this.title = title;
    }

    public InventoryHolder getHolder() {
        return holder;
    }

    public int getSize() {
        return slots.length;
    }

    public ItemStack getItem(int slot) {
        return slots[slot];
    }

    public void setItem(int slot, ItemStack item) {
        slots[slot] = item;
    }
}
