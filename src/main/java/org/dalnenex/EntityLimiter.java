package org.dalnenex;

import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.Item;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntitySpawnEvent;

public class EntityLimiter implements Listener {

    @EventHandler
    public void onSpawn(EntitySpawnEvent e) {

        // Dropped items and XP orbs are let through, or a drop or death would lose them.
        if (e.getEntity() instanceof Item || e.getEntity() instanceof ExperienceOrb) return;

        // Counts every entity in the spawning entity's world, not just nearby ones. Other spawns
        // are cancelled once that count exceeds ENTITY_LIMIT.
        int entities = e.getEntity().getWorld().getEntities().size();

        if (entities > ConfigManager.ENTITY_LIMIT) {
            e.setCancelled(true);
        }
    }
}
