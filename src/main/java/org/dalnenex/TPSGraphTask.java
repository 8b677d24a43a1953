/*
 * Records one TPS sample per second into a rolling list that the graph inventory reads.
 */
package org.dalnenex;

import java.util.LinkedList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitRunnable;

public class TPSGraphTask {

    public static final List<Double> TPS_HISTORY = new LinkedList<>();

    public static void start() {

        new BukkitRunnable() {

            @Override
            public void run() {

                double tps;

                try {
                    tps = Bukkit.getTPS()[0];
                } catch (Exception | NoSuchMethodError e) {
                    // A failed reading is stored as 20, so the graph shows a green pane rather
                    // than a gap.
                    tps = 20;
                }

                TPS_HISTORY.add(tps);

                // Keeps only the newest 27 samples: the 28th add makes the size 28, which drops
                // index 0, the oldest.
                if (TPS_HISTORY.size() > 27) {
                    TPS_HISTORY.remove(0);
                }

            }

        }.runTaskTimer(DalneNex.getInstance(), 20L, 20L);
    }
}
