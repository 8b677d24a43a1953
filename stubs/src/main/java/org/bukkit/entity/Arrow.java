/*
 * Stand-in of the Paper server: an arrow.
 */
package org.bukkit.entity;

public class Arrow extends Entity {
}
