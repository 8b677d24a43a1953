package org.dalnenex;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntitySpawnEvent;

public class EntityLimiter implements Listener {

    @EventHandler
    public void onSpawn(EntitySpawnEvent e) {

        // Counts every entity in the spawning entity's world, not just nearby ones. Spawns are
        // cancelled once that count exceeds ENTITY_LIMIT.
        int entities = e.getEntity().getWorld().getEntities().size();

        if (entities > ConfigManager.ENTITY_LIMIT) {
            e.setCancelled(true);
        }
    }
}
