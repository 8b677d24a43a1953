/*
 * Builds a new holderless 27-slot panel on each call, filling all slots with gray panes before six
 * buttons overwrite their slots. GUIListener recognizes the panel by its color-stripped title and
 * null holder, and acts on the clicked item's material. The title, the holder and each button's
 * material must therefore stay in step with that listener.
 */
package org.dalnenex;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class DalneNexGUI {

    public static Inventory getGUI() {

        // 27 slots make three rows of nine, and the null holder is what GUIListener uses to tell
        // this panel apart from block inventories.
        Inventory inv = Bukkit.createInventory(null, 27, ChatColor.GREEN + "DalneNex Control Panel");

        ItemStack glass = new ItemStack(Material.GRAY_STAINED_GLASS_PANE);
        ItemMeta glassMeta = glass.getItemMeta();
        glassMeta.setDisplayName(" ");
        glass.setItemMeta(glassMeta);

        // Filling first lets the buttons overwrite their slots while the rest stay inert; a click
        // on a pane hits the listener's default case.
        for (int i = 0; i < 27; i++) {
            inv.setItem(i, glass);
        }

        ItemStack clear = new ItemStack(Material.TNT);
        ItemMeta clearMeta = clear.getItemMeta();
        clearMeta.setDisplayName("§cClear Lag");
        clearMeta.setLore(Arrays.asList("§7Remove entities", "§7Reduce lag"));
        clear.setItemMeta(clearMeta);

        ItemStack reload = new ItemStack(Material.EMERALD);
        ItemMeta reloadMeta = reload.getItemMeta();
        reloadMeta.setDisplayName("§aReload Config");
        reloadMeta.setLore(Arrays.asList("§7Reload plugin settings"));
        reload.setItemMeta(reloadMeta);

        ItemStack stats = new ItemStack(Material.BOOK);
        ItemMeta statsMeta = stats.getItemMeta();
        statsMeta.setDisplayName("§eServer Stats");
        stats.setItemMeta(statsMeta);

        ItemStack tps = new ItemStack(Material.CLOCK);
        ItemMeta tpsMeta = tps.getItemMeta();
        tpsMeta.setDisplayName("§bTPS Monitor");
        tps.setItemMeta(tpsMeta);

        ItemStack ai = new ItemStack(Material.REDSTONE);
        ItemMeta aiMeta = ai.getItemMeta();
        aiMeta.setDisplayName("§dAI Analyzer");
        ai.setItemMeta(aiMeta);

        ItemStack close = new ItemStack(Material.BARRIER);
        ItemMeta closeMeta = close.getItemMeta();
        closeMeta.setDisplayName("§4Close");
        close.setItemMeta(closeMeta);

        // With nine columns, slot 10 is the second cell of the middle row and slot 22 is the
        // center of the bottom row.
        inv.setItem(10, clear);
        inv.setItem(12, reload);
        inv.setItem(13, stats);
        inv.setItem(14, tps);
        inv.setItem(16, ai);
        inv.setItem(22, close);

        return inv;
    }
}
