/*
 * Stand-in of the Paper server: an experience orb.
 */
package org.bukkit.entity;

public class ExperienceOrb extends Entity {
}
