/*
 * Stand-in of the Paper server: an entity is about to spawn; cancelled, it does not.
 */
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntitySpawnEvent {

    private final Entity entity;
    private boolean cancelled;

    public EntitySpawnEvent(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
