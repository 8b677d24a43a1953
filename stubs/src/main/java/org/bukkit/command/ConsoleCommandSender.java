/*
 * Stand-in of the Paper server: the console. It holds every permission, prints what it receives
 * without colour codes, and keeps it for reading.
 */
package org.bukkit.command;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.ChatColor;

public class ConsoleCommandSender implements CommandSender {

    private final List<String> received = Collections.synchronizedList(new ArrayList<>());

    @Override
    public void sendMessage(String message) {
        received.add(message);
        System.out.println(ChatColor.stripColor(message));
    }

    /**
     * Every message the console has received, oldest first.
     */
    public List<String> getReceived() {
        return received;
    }

    @Override
    public boolean hasPermission(String permission) {
        return true;
    }
}
