/*
 * When TPS protection is enabled, checks TPS every 200 ticks against three configured thresholds.
 * It broadcasts one message per check for the lowest tier reached, and only the emergency tier
 * also runs a broadcast cleanup.
 */
package org.dalnenex;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitRunnable;

public class TPSMonitor {

    public static void init() {

        // The flag is read only here, so turning protection on later does not start the timer.
        if (!ConfigManager.TPS_PROTECTION) return;

        new BukkitRunnable() {

            @Override
            public void run() {

                double tps;

                try {
                    tps = Bukkit.getServer().getTPS()[0];
                } catch (Exception | NoSuchMethodError e) {
                    return;
                }

                // Thresholds are tested from lowest up. With emergency 10, danger 14 and warning
                // 17, a reading of 12 sends only the danger message.
                if (tps <= ConfigManager.TPS_EMERGENCY) {

                    Bukkit.broadcastMessage(ConfigManager.PREFIX + "\u00a74Emergency TPS drop detected!");
                    LagManager.clearLag(true);

                } else if (tps <= ConfigManager.TPS_DANGER) {

                    Bukkit.broadcastMessage(ConfigManager.PREFIX + "\u00a7cDangerous TPS level detected!");

                } else if (tps <= ConfigManager.TPS_WARNING) {

                    Bukkit.broadcastMessage(ConfigManager.PREFIX + "\u00a7eServer TPS is dropping!");

                }

            }

        }.runTaskTimer(DalneNex.getInstance(), 200L, 200L);
    }
}
