/*
 * Stand-in of the Paper server: a loaded chunk and the entities it holds.
 */
package org.bukkit;

import java.util.Arrays;

import org.bukkit.entity.Entity;

public class Chunk {

    private final World world;
    private final Entity[] entities;

    public Chunk(World world, Entity[] entities) {
        this.world = world;
        this.entities = entities;
    }

    /**
     * The entities of this chunk that are still in the world.
     */
    public Entity[] getEntities() {
        return Arrays.stream(entities).filter(world::contains).toArray(Entity[]::new);
    }

    /**
     * Unloading takes the chunk's entities out of the world.
     */
    public boolean unload() {
        Arrays.stream(entities).forEach(world::despawn);
        return true;
    }
}
