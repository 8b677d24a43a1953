/*
 * Stand-in of the Paper server: a thrown snowball.
 */
package org.bukkit.entity;

public class Snowball extends Entity {
}
