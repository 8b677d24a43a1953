/*
 * Stand-in of the Paper server: a fireball.
 */
package org.bukkit.entity;

public class Fireball extends Entity {
}
