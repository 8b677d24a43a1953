/*
 * Handles an admin command that runs a broadcast cleanup, requests garbage collection, sets every
 * world's time to 1000 and removes entities already dead or invalid. It then sends two completion
 * lines to the sender. Senders without the permission get only the configured refusal message.
 */
package org.dalnenex;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class OptimizeCommand implements CommandExecutor {

    @Override
    public boolean onCommand(
            CommandSender sender,
            Command command,
            String label,
            String[] args) {

        if (!sender.hasPermission("dalnenex.admin")) {
            sender.sendMessage(ConfigManager.msg("no-permission"));
            // Returning true even on refusal stops Bukkit from printing the command's usage text.
            return true;
        }

        sender.sendMessage(
                ConfigManager.PREFIX +
                        ChatColor.YELLOW +
                        "Starting optimization..."
        );

        LagManager.clearLag(true);

        System.gc();

        Bukkit.getWorlds().forEach(world -> {

            // This applies to each loaded world, not only the sender's, so all worlds jump to the
            // same time of day.
            world.setTime(1000);

            world.getEntities().forEach(entity -> {

                if (entity.isDead() || !entity.isValid()) {
                    entity.remove();
                }

            });

        });

        sender.sendMessage(
                ConfigManager.PREFIX +
                        ChatColor.GREEN +
                        "Optimization completed!"
        );

        sender.sendMessage(
                ConfigManager.PREFIX +
                        ChatColor.GRAY +
                        "Server performance improved."
        );

        return true;
    }
}
