/*
 * Samples TPS every 200 ticks and escalates in tiers: a cleanup at 18 or below, one-time notices
 * at 15 and 12, and a broadcast cleanup plus garbage collection at 10. The two static flags only
 * gate those notices, so each is broadcast once per drop. Both flags re-arm once TPS reaches 19.
 */
package org.dalnenex;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitRunnable;

public class SmartMode {

    private static boolean mobspawnEnabled = true;
    private static boolean hopperEnabled = true;

    public static void start() {

        new BukkitRunnable() {

            @Override
            public void run() {

                double tps;

                try {
                    tps = Bukkit.getTPS()[0];
                } catch (Exception | NoSuchMethodError e) {
                    // Without a reading, this sample is skipped and the flags keep their current
                    // state.
                    return;
                }

                // 18 ve altında temizlik
                if (tps <= 18) {
                    Bukkit.broadcastMessage("[DalneNex] Smart cleanup triggered.");
                    LagManager.clearLag(false);
                }

                // 15 ve altında mob spawn bayrağını kapat
                if (tps <= 15 && mobspawnEnabled) {

                    mobspawnEnabled = false;

                    Bukkit.broadcastMessage("[DalneNex] Mob spawning disabled (Smart Mode)");

                }

                // 12 ve altında hopper bayrağını kapat
                if (tps <= 12 && hopperEnabled) {

                    hopperEnabled = false;

                    Bukkit.broadcastMessage("[DalneNex] Hopper system throttled (Smart Mode)");

                }

                // 10 ve altında acil durum
                if (tps <= 10) {

                    // The tiers are not exclusive. At TPS 9 the silent cleanup, any flag notices
                    // not yet sent and this broadcast cleanup all run in the same tick, so
                    // clearLag runs twice.
                    Bukkit.broadcastMessage("[DalneNex] EMERGENCY MODE ACTIVE!");

                    LagManager.clearLag(true);

                    System.gc();

                }

                // TPS normale dönerse bayrakları aç
                if (tps >= 19) {

                    // Between the low tiers and 19 the flags stay off, so dropping to 14 and
                    // recovering to 18 does not repeat the notice; only 19 or above re-arms them.
                    if (!mobspawnEnabled) mobspawnEnabled = true;

                    if (!hopperEnabled) hopperEnabled = true;

                }

            }

        }.runTaskTimer(
                DalneNex.getInstance(),
                200L, // 10 sn sonra başlasın
                200L // 10 saniyede bir çalışsın
        );

    }

}
