/*
 * Stand-in of the Paper server: a player clicked a slot of an open inventory; cancelled, the item
 * stays.
 */
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * Only view, clicker and item are kept; Paper's event also carries the slot and click type.
 */
public class InventoryClickEvent {

    private final InventoryView view;
    private final Player whoClicked;
    private final ItemStack currentItem;
    private boolean cancelled;

    public InventoryClickEvent(InventoryView view, Player whoClicked, ItemStack currentItem) {
        this.view = view;
        this.whoClicked = whoClicked;
        this.currentItem = currentItem;
    }

    public InventoryView getView() {
        return view;
    }

    public Player getWhoClicked() {
        return whoClicked;
    }

    public ItemStack getCurrentItem() {
        return currentItem;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
