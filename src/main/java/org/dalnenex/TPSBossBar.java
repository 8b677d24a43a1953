/*
 * Shows server TPS to players in one shared boss bar, refreshed every 40 ticks after a 20-tick
 * delay. start creates the bar and adds the players online at that moment. Players who join later
 * must be added through addPlayer, which does nothing until start has run.
 */
package org.dalnenex;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class TPSBossBar {

    private static BossBar bossBar;

    public static void start() {

        bossBar = Bukkit.createBossBar(
                "Loading TPS...",
                BarColor.GREEN,
                BarStyle.SOLID
        );

        for (Player p : Bukkit.getOnlinePlayers()) {
            bossBar.addPlayer(p);
        }

        new BukkitRunnable() {

            @Override
            public void run() {

                double tps;

                try {
                    tps = Bukkit.getTPS()[0];
                } catch (Exception | NoSuchMethodError e) {
                    // A failed reading leaves the previous title, color and progress on the bar.
                    return;
                }

                // The reading can briefly exceed 20. Capping it keeps the title at 20.00 at most
                // and the progress within the bar's 0 to 1 range.
                if (tps > 20) tps = 20;

                // The color bands are 18 and above green, 15 to under 18 yellow, and below 15 red,
                // so 17.3 shows yellow.
                if (tps >= 18) {
                    bossBar.setColor(BarColor.GREEN);
                } else if (tps >= 15) {
                    bossBar.setColor(BarColor.YELLOW);
                } else {
                    bossBar.setColor(BarColor.RED);
                }

                bossBar.setTitle(
                        ChatColor.GREEN + "Server TPS: " +
                                ChatColor.WHITE +
                                String.format("%.2f", tps)
                );

                // Progress is TPS divided by 20, so 17.3 gives 0.865. The outer clamp also holds
                // any value below 0 at 0.
                bossBar.setProgress(Math.max(0, Math.min(1, tps / 20)));

            }

        }.runTaskTimer(
                DalneNex.getInstance(),
                20L,
                40L
        );

    }

    public static void addPlayer(Player p) {

        if (bossBar != null) {
            bossBar.addPlayer(p);
        }

    }

    public static void removePlayer(Player p) {

        if (bossBar != null) {
            bossBar.removePlayer(p);
        }

    }

}
