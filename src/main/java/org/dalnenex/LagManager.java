/*
 * Removes chosen entity types from every world and runs up to three repeating main-thread timers:
 * an optional timed cleanup, a periodic chat notice and a low-TPS warning. clearLag is the shared
 * cleanup used by the auto timer and by other classes, and it stores its count in lastRemoved.
 * Every timer is scheduled against the plugin instance, so init must run after that instance
 * exists.
 */
package org.dalnenex;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Item;
import org.bukkit.entity.SmallFireball;
import org.bukkit.entity.Snowball;
import org.bukkit.scheduler.BukkitRunnable;

public class LagManager {

    /**
     * Holds the count from the most recent clearLag call. Each run overwrites it rather than
     * adding to it, and it stays 0 until the first cleanup.
     */
    public static int lastRemoved = 0;

    /**
     * Starts the timers. Nothing keeps a handle to them, so calling this twice would schedule a
     * second copy of each.
     */
    public static void init() {

        // The auto-clean flag is read only here, so changing it later neither starts nor stops
        // this timer.
        if (ConfigManager.AUTO_CLEAN) startAutoClear();
        startGlobalAdvert();
        startLagWarnings();
    }

    public static void clearLag(boolean broadcast) {

        int removed = 0;

        for (World world : Bukkit.getWorlds()) {

            for (Entity entity : world.getEntities()) {

                // The item and XP-orb switches are read from the live config for every entity,
                // while arrows, snowballs and fireballs use values cached in ConfigManager.
                if (entity instanceof Item &&
                        DalneNex.getInstance().getConfig().getBoolean("settings.cleanup.remove-items")) {

                    entity.remove();
                    removed++;
                }

                if (entity instanceof ExperienceOrb &&
                        DalneNex.getInstance().getConfig().getBoolean("settings.cleanup.remove-xp-orbs")) {

                    entity.remove();
                    removed++;
                }

                if (ConfigManager.REMOVE_ARROWS && entity instanceof Arrow) {
                    entity.remove();
                    removed++;
                }

                if (ConfigManager.REMOVE_SNOWBALLS && entity instanceof Snowball) {
                    entity.remove();
                    removed++;
                }

                // Both fireball kinds go through this one branch, so a matching entity is removed
                // and counted once.
                if (ConfigManager.REMOVE_FIREBALLS &&
                        (entity instanceof Fireball || entity instanceof SmallFireball)) {
                    entity.remove();
                    removed++;
                }
            }
        }

        lastRemoved = removed;

        // The console always gets the count, but chat gets it only when broadcast is true.
        if (broadcast) {
            Bukkit.broadcastMessage(ConfigManager.PREFIX + ChatColor.RED +
                    "Auto Cleanup completed! Removed entities: " + ChatColor.YELLOW + removed);
        }

        Bukkit.getConsoleSender().sendMessage(
                ChatColor.GREEN + "[DalneNex] Cleanup removed " + removed + " entities."
        );
    }

    private static void startAutoClear() {

        // Delay and period are seconds converted to ticks. An AUTO_CLEAN_DELAY of 300 gives 6000
        // ticks, so the first notice comes after 5 minutes and then repeats every 5 minutes.
        new BukkitRunnable() {
            @Override
            public void run() {

                // Each cycle warns first and then schedules the real cleanup as a one-shot task
                // 200 ticks later, which is 10 seconds at 20 TPS.
                Bukkit.broadcastMessage(ConfigManager.PREFIX + ChatColor.YELLOW +
                        "Automatic cleanup starting in 10 seconds...");

                Bukkit.getScheduler().runTaskLater(
                        DalneNex.getInstance(),
                        () -> clearLag(true),
                        200L
                );

            }

        }.runTaskTimer(
                DalneNex.getInstance(),
                20L * ConfigManager.AUTO_CLEAN_DELAY,
                20L * ConfigManager.AUTO_CLEAN_DELAY
        );
    }

    private static void startGlobalAdvert() {

        // Repeats every 3600 ticks, about 3 minutes at 20 TPS, with a fixed line that ignores the
        // configured prefix.
        new BukkitRunnable() {

            @Override
            public void run() {

                Bukkit.broadcastMessage(
                        ChatColor.DARK_GRAY + "[" +
                                ChatColor.GREEN + "DalneNex" +
                                ChatColor.DARK_GRAY + "] " +
                                ChatColor.WHITE + "This plugin was made by " +
                                ChatColor.GREEN + "plugindev " +
                                ChatColor.WHITE + "download at " +
                                ChatColor.GREEN + "modrinth.com/user/plugindev"
                );

            }

        }.runTaskTimer(DalneNex.getInstance(), 3600L, 3600L);
    }

    private static void startLagWarnings() {

        new BukkitRunnable() {

            @Override
            public void run() {

                // Any failure reading TPS is swallowed, so the timer keeps running and only
                // skips that warning.
                try {

                    // Takes the first entry of the averages array. getTPS is not present in every
                    // server API, which is why NoSuchMethodError is also caught.
                    double tps = Bukkit.getServer().getTPS()[0];

                    // The threshold is fixed at 15.0 rather than read from config. The value is
                    // shown to two decimals, so 14.567 prints as 14.57.
                    if (tps <= 15.0) {

                        Bukkit.broadcastMessage(
                                ConfigManager.PREFIX +
                                        ChatColor.RED +
                                        "Server TPS is low! Current TPS: " +
                                        ChatColor.YELLOW +
                                        String.format("%.2f", tps)
                        );

                    }

                } catch (Exception | NoSuchMethodError ignored) {
                }

            }

        }.runTaskTimer(DalneNex.getInstance(), 200L, 200L);
    }

}
