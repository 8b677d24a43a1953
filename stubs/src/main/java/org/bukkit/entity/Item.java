/*
 * Stand-in of the Paper server: a dropped item stack.
 */
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public class Item extends Entity {

    private ItemStack itemStack;

    public Item(ItemStack itemStack) {
        this.itemStack = itemStack;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    public void setItemStack(ItemStack itemStack) {
        this.itemStack = itemStack;
    }
}
