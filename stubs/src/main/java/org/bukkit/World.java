/*
 * Stand-in of the Paper server: the server's one world and the entities in it. spawn and loadChunk
 * are the host's.
 */
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.event.entity.EntitySpawnEvent;
import org.bukkit.event.world.ChunkLoadEvent;

public class World {

    private final List<Entity> entities = new ArrayList<>();
    private long time;

    public List<Entity> getEntities() {
        return new ArrayList<>(entities);
    }

    public <T extends Entity> List<T> getEntitiesByClass(Class<T> type) {
        return entities.stream().filter(type::isInstance).map(type::cast).toList();
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Fires EntitySpawnEvent for the entity at x, y, z, and adds it unless that is cancelled.
     */
    public boolean spawn(Entity entity, double x, double y, double z) {
        entity.setLocation(new Location(this, x, y, z));
        EntitySpawnEvent event = new EntitySpawnEvent(entity);
        Bukkit.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            entities.add(entity);
        }
        return !event.isCancelled();
    }

    /**
     * Loads a chunk that holds these entities into the world, then fires ChunkLoadEvent.
     */
    public Chunk loadChunk(Entity... held) {
        for (Entity entity : held) {
            entity.setLocation(new Location(this, 0, 0, 0));
            entities.add(entity);
        }
        Chunk chunk = new Chunk(this, held);
        Bukkit.getPluginManager().callEvent(new ChunkLoadEvent(chunk));
        return chunk;
    }

    public boolean contains(Entity entity) {
        return entities.contains(entity);
    }

    /**
     * Takes the entity out of this world, as removal or a chunk unload does.
     */
    public void despawn(Entity entity) {
        entities.remove(entity);
    }
}
