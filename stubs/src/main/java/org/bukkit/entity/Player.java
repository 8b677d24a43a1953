/*
 * Stand-in of the Paper server: an online player, who receives messages, holds permissions and
 * has an inventory open. click is the host's: the player clicks a slot of that inventory.
 */
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class Player implements CommandSender {

    private final String name;
    private final boolean op;
    private final Set<String> permissions = new HashSet<>();
    private final List<String> received = new ArrayList<>();
    private InventoryView openInventory;

    public Player(String name, boolean op) {
        this.name = name;
        this.op = op;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        received.add(message);
    }

    /**
     * Every message the player has received, oldest first.
     */
    public List<String> getReceived() {
        return received;
    }

    /**
     * An op holds every permission; others hold what they were granted.
     */
    @Override
    public boolean hasPermission(String permission) {
        return op || permissions.contains(permission);
    }

    public void addPermission(String permission) {
        permissions.add(permission);
    }

    public InventoryView openInventory(Inventory inventory) {
        openInventory = new InventoryView(inventory);
        return openInventory;
    }

    public void closeInventory() {
        openInventory = null;
    }

    /**
     * The inventory open now, or null.
     */
    public InventoryView getOpenInventory() {
        return openInventory;
    }

    /**
     * Fires InventoryClickEvent for the slot; unless it is cancelled, the item leaves the slot.
     */
    public InventoryClickEvent click(int slot) {
        Inventory top = openInventory.getTopInventory();
        InventoryClickEvent event = new InventoryClickEvent(openInventory, this, top.getItem(slot));
        Bukkit.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            top.setItem(slot, null);
        }
        return event;
    }
}
