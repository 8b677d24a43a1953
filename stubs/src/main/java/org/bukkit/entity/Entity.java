/*
 * Stand-in of the Paper server: an entity in a world.
 */
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {

    private Location location;
    private boolean dead;

    public Location getLocation() {
        return location;
    }

    /**
     * Set by the host when the entity is put into a world.
     */
    public void setLocation(Location location) {
        this.location = location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    /**
     * Marks the entity dead and takes it out of its world.
     */
    public void remove() {
        dead = true;
        if (location != null) {
            getWorld().despawn(this);
        }
    }

    public boolean isDead() {
        return dead;
    }

    /**
     * True while the entity is alive and in its world.
     */
    public boolean isValid() {
        return !dead && location != null && getWorld().contains(this);
    }
}
