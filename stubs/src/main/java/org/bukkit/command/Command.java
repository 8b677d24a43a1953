/*
 * Stand-in of the Paper server: a command.
 */
package org.bukkit.command;

public class Command {
}
