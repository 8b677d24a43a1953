package org.dalnenex;

import static org.dalnenex.Harness.console;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The plug-in's timers on the stand-in server's ticks, run on the test clock at a chosen TPS.
 */
class TimerTest {

    @TempDir
    Path plugins;

    /**
     * Starts the plug-in and runs the given ticks at the given TPS; returns the console's lines.
     */
    private List<String> run(int ticks, double tps) throws Exception {
        // A new server starts its clock at 0, so a measured TPS equals the rate given here; for
        // example, 200 ticks at 15 a second end at 13.33 s, giving 200 / 13.33 = 15.00.
        Harness.start(plugins).ticks(ticks, tps);
        return console();
    }

    @Test
    void bossBarFollowsTheMeasuredTps() throws Exception {
        Map<Double, BarColor> bands = Map.of(20.0, BarColor.GREEN, 16.0, BarColor.YELLOW, 12.0, BarColor.RED);
        // Each band gets its own server, so earlier ticks do not mix into the average.
        for (Map.Entry<Double, BarColor> band : bands.entrySet()) {
            Server server = Harness.start(plugins);
            server.ticks(100, band.getKey());
            BossBar bar = server.getBossBars().get(0);
            assertEquals(band.getValue(), bar.getColor());
            assertEquals(String.format("Server TPS: %.2f", band.getKey()), ChatColor.stripColor(bar.getTitle()));
            // Progress is TPS over 20; for example, 16 TPS gives 0.8.
            assertEquals(band.getKey() / 20, bar.getProgress(), 1e-9);
        }
    }

    @Test
    void autoCleanupWarnsThenClears200TicksLater() throws Exception {
        Server server = Harness.start(plugins, config -> config.set("settings.cleanup.interval-seconds", 2));
        World world = Bukkit.getWorlds().get(0);
        world.spawn(new Item(new ItemStack(Material.BOOK)), 0, 0, 0);

        // An interval of 2 seconds is 40 ticks at 20 TPS, and at that point the warning is the
        // only console line.
        server.ticks(40, 20);
        assertEquals(List.of("[DalneNex] Automatic cleanup starting in 10 seconds..."), console());
        // The clearing follows 200 ticks after the warning: the item is still there after 199 of
        // them and gone after the 200th, at tick 240 in all.
        server.ticks(199, 20);
        assertEquals(1, world.getEntities().size());
        server.ticks(1, 20);
        assertTrue(world.getEntities().isEmpty());
        assertTrue(console().contains("[DalneNex] Auto Cleanup completed! Removed entities: 1"));
    }

    @Test
    void advertEvery3600TicksAndLowTpsBroadcastAt15OrLower() throws Exception {
        String advert = "[DalneNex] This plugin was made by plugindev download at modrinth.com/user/plugindev";
        Server server = Harness.start(plugins);
        // 3600 ticks is three minutes at 20 TPS; the advert is still missing at tick 3599.
        server.ticks(3599, 20);
        assertFalse(console().contains(advert));
        server.ticks(1, 20);
        // Once: each timer is started once at enable.
        assertEquals(1, console().stream().filter(advert::equals).count());
        assertTrue(console().stream().noneMatch(line -> line.contains("Server TPS is low!")));

        // 15.5 TPS gives no low-TPS broadcast and 15 does, so the threshold includes 15.
        assertFalse(run(200, 15.5).stream().anyMatch(line -> line.contains("Server TPS is low!")));
        assertTrue(run(200, 15).contains("[DalneNex] Server TPS is low! Current TPS: 15.00"));
    }

    @Test
    void nearbyItemsOfOneTypeStack() throws Exception {
        Server server = Harness.start(plugins);
        World world = Bukkit.getWorlds().get(0);
        // TNT 20 and 30 lie about 2.24 blocks apart and merge into 50; the book at (1,0,0) is of
        // another type and stays alone.
        world.spawn(new Item(new ItemStack(Material.TNT, 20)), 0, 0, 0);
        world.spawn(new Item(new ItemStack(Material.TNT, 30)), 2, 0, 1);
        world.spawn(new Item(new ItemStack(Material.BOOK, 1)), 1, 0, 0);
        // 40 + 30 redstone is 70, more than the stub's stack size of 64, so the merge gives one
        // stack of 64 and one of 6.
        world.spawn(new Item(new ItemStack(Material.REDSTONE, 40)), 100, 0, 0);
        world.spawn(new Item(new ItemStack(Material.REDSTONE, 30)), 101, 0, 0);
        // The emeralds lie 3 blocks apart and stay separate, so the merge distance lies between
        // about 2.24 and 3.
        world.spawn(new Item(new ItemStack(Material.EMERALD, 5)), 200, 0, 0);
        world.spawn(new Item(new ItemStack(Material.EMERALD, 5)), 203, 0, 0);
        for (String name : List.of("Left", "Right")) {
            ItemStack named = new ItemStack(Material.BOOK);
            ItemMeta meta = named.getItemMeta();
            meta.setDisplayName(name);
            named.setItemMeta(meta);
            // The two books share a spot but differ in display name, so they do not merge.
            world.spawn(new Item(named), 300, 0, 0);
        }

        // Nothing merges in the first 99 ticks; the 100th tick turns the 9 items into 8.
        server.ticks(99, 20);
        assertEquals(9, world.getEntities().size());
        server.ticks(1, 20);
        List<String> stacks = world.getEntitiesByClass(Item.class).stream()
                .map(item -> item.getItemStack().getType() + " " + item.getItemStack().getAmount()).sorted().toList();
        assertEquals(List.of("BOOK 1", "BOOK 1", "BOOK 1", "EMERALD 5", "EMERALD 5", "REDSTONE 6", "REDSTONE 64", "TNT 50"), stacks);
    }

    @Test
    void smartModeActsByTpsBand() throws Exception {
        String cleanup = "[DalneNex] Smart cleanup triggered.";
        String mobs = "[DalneNex] Mob spawning disabled (Smart Mode)";
        String hoppers = "[DalneNex] Hopper system throttled (Smart Mode)";
        String emergency = "[DalneNex] EMERGENCY MODE ACTIVE!";

        // At 20 TPS there is no cleanup and no line with "Mode".
        assertTrue(run(200, 20).stream().noneMatch(line -> line.startsWith("[DalneNex] ") && line.contains("Mode")
                || line.equals(cleanup)));
        // The bands as asserted: cleanup from 16 TPS down, mob spawning turned off at 15 and 12
        // but not at 16 or 9, and emergency mode at 9 instead of the mob message.
        List<String> yellow = run(200, 16);
        assertTrue(yellow.contains(cleanup) && !yellow.contains(mobs));
        List<String> red = run(200, 12);
        assertTrue(red.containsAll(List.of(cleanup, mobs, hoppers)) && !red.contains(emergency));
        List<String> critical = run(200, 9);
        assertTrue(critical.containsAll(List.of(cleanup, emergency)));
        assertFalse(critical.contains(mobs));
        // At 19 TPS no line mentions "Smart" at all.
        assertTrue(run(200, 19).stream().noneMatch(line -> line.contains("Smart")));
        assertTrue(run(200, 15).contains(mobs));
    }

    @Test
    void tpsMonitorFollowsTheConfigThresholds() throws Exception {
        String warning = "[DalneNex] Server TPS is dropping!";
        String danger = "[DalneNex] Dangerous TPS level detected!";
        String emergency = "[DalneNex] Emergency TPS drop detected!";

        // With the shipped thresholds, 16 TPS gives the warning, 15 the danger message, and 10
        // only the emergency message.
        assertTrue(run(200, 16).contains(warning));
        assertTrue(run(200, 15).contains(danger));
        List<String> lowest = run(200, 10);
        assertTrue(lowest.contains(emergency) && !lowest.contains(danger));
        assertTrue(run(200, 20).stream().noneMatch(List.of(warning, danger, emergency)::contains));

        // Raising the danger threshold to 16.5 makes 16 TPS count as dangerous.
        Harness.start(plugins, config -> config.set("settings.tps-protection.danger-threshold", 16.5)).ticks(200, 16);
        assertTrue(console().contains(danger));
        // With protection turned off, even 9 TPS prints none of the three messages.
        Harness.start(plugins, config -> config.set("settings.tps-protection.enabled", false)).ticks(200, 9);
        assertTrue(console().stream().noneMatch(List.of(warning, danger, emergency)::contains));
    }

    @Test
    void tpsGraphRecordsOneValueASecondUpTo27() throws Exception {
        Server server = Harness.start(plugins);
        Player admin = server.join("admin", true);
        // The history outlives the server it was filled on, so it is emptied before counting.
        TPSGraphTask.TPS_HISTORY.clear();

        // 100 ticks at 20 TPS is 5 seconds, giving 5 values.
        server.ticks(100, 20);
        assertEquals(5, TPSGraphTask.TPS_HISTORY.size());
        // 600 ticks at 12 TPS add another 50 seconds, but the history stops at 27 values, one per
        // panel slot.
        server.ticks(30 * 20, 12);
        assertEquals(27, TPSGraphTask.TPS_HISTORY.size());

        server.dispatchCommand(admin, "/dalnenex tpslive");
        Inventory graph = admin.getOpenInventory().getTopInventory();
        assertEquals("Live TPS Graph", ChatColor.stripColor(admin.getOpenInventory().getTitle()));
        assertEquals(27, IntStream.range(0, 27).filter(slot -> graph.getItem(slot) != null).count());
        assertEquals(Material.RED_STAINED_GLASS_PANE, graph.getItem(26).getType());
        // The one-minute average mixes in the 20-TPS seconds; for example, 700 ticks over 55 s
        // give 12.73, not 12.00, so the expected name is read from the history.
        assertEquals(String.format("TPS: %.2f", TPSGraphTask.TPS_HISTORY.get(26)),
                ChatColor.stripColor(graph.getItem(26).getItemMeta().getDisplayName()));
    }
}
