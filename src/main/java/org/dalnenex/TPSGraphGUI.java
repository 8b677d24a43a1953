/*
 * Builds a fresh 27-slot inventory that draws the recorded TPS history as colored glass panes. The
 * oldest sample goes in slot 0, and each pane is named with its value to two decimals.
 */
package org.dalnenex;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class TPSGraphGUI {

    public static Inventory getGUI() {

        Inventory inv = Bukkit.createInventory(
                null,
                27,
                ChatColor.GREEN + "Live TPS Graph"
        );

        int slot = 0;

        // The history is capped at 27 entries, so the slots never overflow. With fewer samples,
        // the remaining slots stay empty.
        for (double tps : TPSGraphTask.TPS_HISTORY) {

            Material material;

            // Uses the same bands as the boss bar: 18 and above lime, 15 to under 18 yellow,
            // otherwise red.
            if (tps >= 18) {
                material = Material.LIME_STAINED_GLASS_PANE;
            } else if (tps >= 15) {
                material = Material.YELLOW_STAINED_GLASS_PANE;
            } else {
                material = Material.RED_STAINED_GLASS_PANE;
            }

            ItemStack item = new ItemStack(material);

            ItemMeta meta = item.getItemMeta();

            meta.setDisplayName(ChatColor.GREEN + "TPS: " +
                    String.format("%.2f", tps));

            item.setItemMeta(meta);

            inv.setItem(slot, item);

            slot++;
        }

        return inv;
    }
}
