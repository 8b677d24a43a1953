/*
 * On every chunk load, reads settings.limits.chunk-entity-limit from the config afresh and unloads
 * the chunk when it holds more entities than that limit.
 */
package org.dalnenex;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.world.ChunkLoadEvent;

public class ChunkOptimizer implements Listener {

    @EventHandler
    public void onLoad(ChunkLoadEvent e) {

        FileConfiguration cfg = DalneNex.getInstance().getConfig();

        int chunkLimit = cfg.getInt("settings.limits.chunk-entity-limit");

        if (e.getChunk().getEntities().length > chunkLimit) {
            e.getChunk().unload();
        }
    }
}
