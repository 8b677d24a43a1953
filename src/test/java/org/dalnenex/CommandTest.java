/*
 * Drives the /dalnenex subcommands from the console through Harness.run, which dispatches one line
 * and returns only the console lines it produced, colour codes stripped. Each test first calls
 * Harness.start, which writes the shipped config.yml plus the test's edits into the temporary
 * plugins folder and then enables the plug-in on a new server. Where colours matter, the test
 * reads the console's raw received list instead. A second Harness.start moves Bukkit's statics,
 * and so run, to the new server and its own console.
 */
package org.dalnenex;

import static org.dalnenex.Harness.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The /dalnenex subcommands typed at the console of the stand-in server.
 */
class CommandTest {

    /**
     * JUnit gives each test its own empty folder, so a config.yml written by one test never
     * reaches another.
     */
    @TempDir
    Path plugins;

    @Test
    void enableReadsConfigAndRegistersTheCommand() throws Exception {
        // The prefix is given with an & code; since stripColor removes only section-sign codes,
        // the expected "[Test] " shows that the plug-in translates &b before sending.
        Harness.start(plugins, config -> config.set("settings.prefix", "&b[Test] "));

        assertTrue(run("dalnenex stats").get(0).startsWith("[Test] Last Cleanup Removed: "));
    }

    @Test
    void helpListsEverySubcommand() throws Exception {
        Harness.start(plugins);

        List<String> help = run("dalnenex");
        // No argument and the help argument give the same lines.
        assertEquals(help, run("dalnenex help"));
        assertEquals(15, help.size());
        assertTrue(help.contains("/dalnenex settings <type>"));
    }

    @Test
    void reloadRereadsConfigAndMessagesFromDisk() throws Exception {
        Harness.start(plugins);
        // Harness wrote this file before enable, so the edits below reach the plug-in only if
        // reload reads the disk again.
        File file = plugins.resolve("DalneNex/config.yml").toFile();
        FileConfiguration edited = new FileConfiguration();
        edited.load(file);
        edited.set("settings.prefix", "&d<New> ");
        edited.set("messages.reload", "&aReloaded from disk.");
        edited.save(file);

        // The reload reply comes from messages.reload without a prefix, and the next reply already
        // carries the new prefix, so both sections were reread.
        assertEquals(List.of("Reloaded from disk."), run("dalnenex reload"));
        assertEquals("<New> Current TPS: 20.00", run("dalnenex tps").get(0));
    }

    @Test
    void tpsInfoAndPerformanceReportTheServer() throws Exception {
        Server server = Harness.start(plugins);
        // On the fresh clock, 100 ticks at 16 a second end at 6.25 s; the one-minute window
        // shrinks to those 6.25 s, so getTPS gives 100 / 6.25 = 16.00.
        server.ticks(100, 16);

        assertEquals(List.of("[DalneNex] Current TPS: 16.00"), run("dalnenex tps"));
        List<String> info = run("dalnenex info");
        assertTrue(info.containsAll(List.of("Version: 4.0.0", "TPS: 16.00", "Worlds: 1")));

        Bukkit.getWorlds().get(0).spawn(new Item(new ItemStack(Material.BOOK)), 0, 0, 0);
        List<String> performance = run("dalnenex performance");
        // Memory figures differ between JVMs, so the fourth line is matched by pattern only.
        assertTrue(performance.get(3).matches("Memory Usage: \\d+MB / \\d+MB"));
        assertTrue(performance.containsAll(List.of("Loaded Entities: 1", "TPS: 16.00")));
    }

    @Test
    void aiReportFollowsTheTpsBandAndTheEntityLimit() throws Exception {
        // With a limit of 0 and no entities, the report gives no warning; one entity later brings
        // the warning, so it appears only once the count goes past the limit.
        Server server = Harness.start(plugins, config -> config.set("settings.limits.entity-limit", 0));
        String stable = String.join("\n", run("dalnenex ai"));
        // Joining the lines lets one contains check that TPS, Worlds and Entities come one after
        // another in this order.
        assertTrue(stable.contains("TPS: 20.00\nWorlds: 1\nEntities: 0"));
        assertTrue(stable.contains("[OK] Server is stable"));
        assertFalse(stable.contains("Too many entities detected!"));

        Bukkit.getWorlds().get(0).spawn(new Item(new ItemStack(Material.BOOK)), 0, 0, 0);
        server.ticks(100, 12);
        String unstable = String.join("\n", run("dalnenex ai"));
        assertTrue(unstable.contains("[WARNING] Server performance unstable"));
        assertTrue(unstable.contains("Too many entities detected!"));

        // A new server with the default limit runs at 9 TPS, and run now talks to its console.
        Harness.start(plugins).ticks(100, 9);
        assertTrue(String.join("\n", run("dalnenex ai")).contains("[CRITICAL] Server is heavily lagging!"));
    }

    @Test
    void guiAndTpsliveRefuseTheConsole() throws Exception {
        Harness.start(plugins);

        assertEquals(List.of("Only players can use GUI."), run("dalnenex gui"));
        assertEquals(List.of("Only players can use this command."), run("dalnenex tpslive"));
    }

    @Test
    void settingsListsFlipsAndSavesOrRefuses() throws Exception {
        Harness.start(plugins);
        File file = plugins.resolve("DalneNex/config.yml").toFile();
        // These raw lines keep the colour codes that run strips, and the assertions below count
        // back from the end of this list.
        List<String> raw = Bukkit.getConsoleSender().getReceived();

        List<String> usage = run("dalnenex settings");
        assertEquals(List.of("Usage:", "/dalnenex settings mobspawn", "/dalnenex settings itemdrop",
                "/dalnenex settings redstone", "/dalnenex settings hopper"), usage);
        // Five lines from the end is the first usage line, in green.
        assertEquals("\u00a7aUsage:", raw.get(raw.size() - 5));

        // The reply shows hopper flipped to false, and the default of true passed to getBoolean
        // below proves that the false was saved to the file.
        assertEquals(List.of("[DalneNex] hopper = false"), run("dalnenex settings hopper"));
        assertTrue(raw.get(raw.size() - 1).endsWith("\u00a77hopper = \u00a7efalse"));
        FileConfiguration saved = new FileConfiguration();
        saved.load(file);
        assertFalse(saved.getBoolean("settings.hopper", true));
        // The setting name is matched without regard to case, and a second flip turns it back to
        // true.
        assertEquals(List.of("[DalneNex] hopper = true"), run("dalnenex settings HOPPER"));

        assertEquals(List.of("Unknown setting!"), run("dalnenex settings foo"));
        // An unknown name gets a red reply and changes nothing.
        assertEquals("\u00a7cUnknown setting!", raw.get(raw.size() - 1));
    }

    @Test
    void optimizeClearsResetsTimeAndReports() throws Exception {
        Harness.start(plugins);
        World world = Bukkit.getWorlds().get(0);
        // Optimize is expected to set the time from 5000 to 1000 and to remove the item spawned
        // here.
        world.setTime(5000);
        world.spawn(new Item(new ItemStack(Material.BOOK)), 0, 0, 0);

        List<String> reply = run("dalnenex optimize");
        assertEquals("[DalneNex] Starting optimization...", reply.get(0));
        assertTrue(reply.contains("[DalneNex] Cleanup removed 1 entities."));
        assertTrue(reply.containsAll(List.of("[DalneNex] Optimization completed!", "[DalneNex] Server performance improved.")));
        assertEquals(1000, world.getTime());
        assertTrue(world.getEntities().isEmpty());
    }

    @Test
    void unknownSubcommandIsRefused() throws Exception {
        Harness.start(plugins);

        assertEquals(List.of("Unknown subcommand. Use /dalnenex help."), run("dalnenex nope"));
    }

    @Test
    void tabCompletesSubcommandsAndSettingNames() throws Exception {
        Server server = Harness.start(plugins);

        // The split keeps the empty word after the trailing space, so the completer is asked for
        // the first argument and offers all twelve subcommands.
        assertEquals(List.of("reload", "clear", "stats", "tps", "tpslive", "info", "performance", "ai", "gui",
                "settings", "optimize", "help"), server.tabComplete(Bukkit.getConsoleSender(), "dalnenex "));
        // All four names come back for the partial word "h", so the list is not narrowed to what
        // was typed.
        assertEquals(List.of("mobspawn", "itemdrop", "redstone", "hopper"),
                server.tabComplete(Bukkit.getConsoleSender(), "dalnenex settings h"));
        assertEquals(List.of(), server.tabComplete(Bukkit.getConsoleSender(), "dalnenex tps "));
    }
}
