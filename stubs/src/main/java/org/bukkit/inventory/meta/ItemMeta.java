/*
 * Stand-in of the Paper server: an item's display name and lore.
 */
package org.bukkit.inventory.meta;

import java.util.List;
import java.util.Objects;

public class ItemMeta {

    private String displayName;
    private List<String> lore;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setLore(List<String> lore) {
        this.lore = lore;
    }

    /**
     * Compares name and lore only; Paper's meta also compares enchantments and other data.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof ItemMeta meta && Objects.equals(displayName, meta.displayName)
                && Objects.equals(lore, meta.lore);
    }
}
