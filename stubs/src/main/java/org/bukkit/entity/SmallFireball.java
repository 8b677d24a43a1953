/*
 * Stand-in of the Paper server: a small fireball, a kind of fireball.
 */
package org.bukkit.entity;

public class SmallFireball extends Fireball {
}
