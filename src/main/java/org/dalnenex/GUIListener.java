/*
 * Drives the control panel built by DalneNexGUI. A click counts only when the view's
 * color-stripped title is the panel title and the top inventory has no holder. Such clicks are
 * cancelled so nothing can be taken, and the clicked item's material selects the action, matching
 * the materials DalneNexGUI assigns to its buttons.
 */
package org.dalnenex;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class GUIListener implements Listener {

    @EventHandler
    public void onClick(InventoryClickEvent e) {

        // Clicks on empty slots carry no item and do nothing.
        if (e.getCurrentItem() == null) return;

        // Compare the title without its color codes
        if (!ChatColor.stripColor(e.getView().getTitle())
                .equalsIgnoreCase("DalneNex Control Panel"))
            return;

        // The control panel is created without a holder; block inventories such as named chests have one
        if (e.getView().getTopInventory().getHolder() != null)
            return;

        e.setCancelled(true);

        Player p = (Player) e.getWhoClicked();
        Material m = e.getCurrentItem().getType();

        // Dispatch is by material alone, so the gray pane and any unlisted type fall through to
        // default.
        switch (m) {

            case TNT:
                LagManager.clearLag(true);
                p.sendMessage(ConfigManager.PREFIX + "§cLag cleared!");
                break;

            // The order is the same as in the reload subcommand, because init reads the freshly
            // reloaded config.
            case EMERALD:
                DalneNex.getInstance().reloadConfig();
                DalneNex.getInstance().reloadMessages();
                ConfigManager.init();

                p.sendMessage(ConfigManager.PREFIX + "§aConfig reloaded!");
                break;

            case BOOK:
                p.sendMessage(ConfigManager.PREFIX + "§7Removed: §e" + LagManager.lastRemoved);
                p.sendMessage(ConfigManager.PREFIX + "§7Worlds: §e" + Bukkit.getWorlds().size());
                break;

            case CLOCK:
                try {
                    // Unlike the tps subcommand, the raw double is printed without %.2f rounding.
                    p.sendMessage(ConfigManager.PREFIX + "§7TPS: §a" + Bukkit.getServer().getTPS()[0]);
                } catch (Exception | NoSuchMethodError ex) {
                    p.sendMessage("§cTPS not supported");
                }
                break;

            case REDSTONE:
                p.sendMessage(AIAnalyzer.analyze());
                break;

            case BARRIER:
                p.closeInventory();
                break;

            default:
                break;
        }
    }
}
