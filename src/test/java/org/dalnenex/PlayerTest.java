package org.dalnenex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.entity.SmallFireball;
import org.bukkit.entity.Snowball;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Players, their clicks, and the entity and chunk events, in the stand-in server.
 */
class PlayerTest {

    @TempDir
    Path plugins;

    /**
     * What the player received since the given count of messages, colour codes stripped.
     */
    private static List<String> received(Player player, int from) {
        // The list keeps growing as messages arrive, so from lets a step read only its own
        // replies.
        List<String> all = player.getReceived();
        return all.subList(from, all.size()).stream().map(ChatColor::stripColor).toList();
    }

    @Test
    void withoutPermissionEverySubcommandIsRefused() throws Exception {
        Server server = Harness.start(plugins);
        // The time is set to 5000 so that a refused optimize can be seen to have changed nothing.
        Bukkit.getWorlds().get(0).setTime(5000);
        Player guest = server.join("guest", false);

        server.dispatchCommand(guest, "/dalnenex help");
        server.dispatchCommand(guest, "/dalnenex optimize");
        assertEquals(List.of("You do not have permission to use this command.",
                "You do not have permission to use this command."), received(guest, 0));
        assertEquals(5000, Bukkit.getWorlds().get(0).getTime());

        // The permission alone, without op, lets help through; offset 2 skips the two refusals.
        guest.addPermission("dalnenex.admin");
        server.dispatchCommand(guest, "/dalnenex help");
        assertEquals("DalneNex Commands", received(guest, 2).get(1));
    }

    @Test
    void controlPanelButtonsActAndEveryClickIsCancelled() throws Exception {
        Server server = Harness.start(plugins);
        Player admin = server.join("admin", true);
        server.dispatchCommand(admin, "/dalnenex gui");
        Inventory panel = admin.getOpenInventory().getTopInventory();
        assertEquals("DalneNex Control Panel", ChatColor.stripColor(admin.getOpenInventory().getTitle()));
        assertEquals(27, panel.getSize());
        assertEquals("Clear Lag", ChatColor.stripColor(panel.getItem(10).getItemMeta().getDisplayName()));

        // A click on an empty slot and a click on a button are both cancelled, and the TNT stays
        // in slot 10.
        assertTrue(admin.click(0).isCancelled());
        assertTrue(admin.click(10).isCancelled());
        assertEquals(Material.TNT, panel.getItem(10).getType());
        assertTrue(received(admin, 0).contains("[DalneNex] Lag cleared!"));
        admin.click(12);
        admin.click(13);
        admin.click(14);
        admin.click(16);
        // Offset 2 skips the first two messages, which include the Clear Lag reply; the clicks on
        // slots 12 to 16 then give these four replies and an AI report.
        List<String> replies = received(admin, 2);
        assertEquals(List.of("[DalneNex] Config reloaded!", "[DalneNex] Removed: 0", "[DalneNex] Worlds: 1",
                "[DalneNex] TPS: 20.0"), replies.subList(0, 4));
        assertTrue(replies.get(4).contains("DalneNex AI Report"));
        admin.click(22);
        // Slot 22 closes the panel.
        assertNull(admin.getOpenInventory());

        int before = admin.getReceived().size();
        Inventory chest = Bukkit.createInventory(null, 9, "Chest");
        chest.setItem(0, new ItemStack(Material.TNT));
        admin.openInventory(chest);
        assertFalse(admin.click(0).isCancelled());
        // Same title, other holder: this click is not cancelled and takes the TNT out of the slot,
        // so the listener recognises its panel by more than the title.
        Inventory named = Bukkit.createInventory(new InventoryHolder() { }, 9, "DalneNex Control Panel");
        named.setItem(0, new ItemStack(Material.TNT));
        admin.openInventory(named);
        assertFalse(admin.click(0).isCancelled());
        assertNull(named.getItem(0));
        // Neither foreign inventory produced a message.
        assertEquals(before, admin.getReceived().size());
    }

    @Test
    void bossBarHasThePlayersOnline() throws Exception {
        Server server = new Server();
        Player early = server.join("early", false);
        // The early player joined before enable, so the bar must add players who are already
        // online as well as those who join later.
        Harness.enable(server, plugins, config -> { });

        Player late = server.join("late", false);
        assertEquals(List.of(early, late), server.getBossBars().get(0).getPlayers());
        // Quitting takes the player off the bar.
        server.quit(early);
        assertEquals(List.of(late), server.getBossBars().get(0).getPlayers());
    }

    @Test
    void chunkOverTheLimitIsUnloaded() throws Exception {
        Harness.start(plugins, config -> config.set("settings.limits.chunk-entity-limit", 2));
        World world = Bukkit.getWorlds().get(0);

        // Two arrows are within a limit of 2, so the chunk stays loaded.
        world.loadChunk(new Arrow(), new Arrow());
        assertEquals(2, world.getEntities().size());
        // Three arrows exceed the limit; unloading the chunk takes all three out of the world,
        // leaving the first two.
        world.loadChunk(new Arrow(), new Arrow(), new Arrow());
        assertEquals(2, world.getEntities().size());
    }

    @Test
    void spawnIsCancelledOverTheEntityLimit() throws Exception {
        Harness.start(plugins, config -> config.set("settings.limits.entity-limit", 2));
        World world = Bukkit.getWorlds().get(0);

        // Three snowballs get in under a limit of 2, so the check lets the world reach one over
        // the limit before it cancels the fourth.
        assertTrue(world.spawn(new Snowball(), 0, 0, 0));
        assertTrue(world.spawn(new Snowball(), 0, 0, 0));
        assertTrue(world.spawn(new Snowball(), 0, 0, 0));
        assertFalse(world.spawn(new Snowball(), 0, 0, 0));
        // A dropped item still spawns at that count.
        assertTrue(world.spawn(new Item(new ItemStack(Material.BOOK)), 0, 0, 0));
        assertEquals(4, world.getEntities().size());
    }

    @Test
    void clearRemovesTheKindsConfigTurnsOnAndStatsCountsThem() throws Exception {
        // Arrows are turned off for cleanup, so only the arrow survives clear.
        Server server = Harness.start(plugins, config -> config.set("settings.cleanup.remove-arrows", false));
        Player admin = server.join("admin", true);
        World world = Bukkit.getWorlds().get(0);
        Arrow arrow = new Arrow();
        for (Entity entity : List.of(new Item(new ItemStack(Material.BOOK)), new ExperienceOrb(), arrow,
                new Snowball(), new Fireball(), new SmallFireball())) {
            world.spawn(entity, 0, 0, 0);
        }

        server.dispatchCommand(admin, "/dalnenex clear");
        assertEquals(List.of(arrow), world.getEntities());
        // Five removed: the item, the orb, the snowball and both fireballs.
        assertEquals(List.of("[DalneNex] Auto Cleanup completed! Removed entities: 5", "Lag cleared."),
                received(admin, 0));
        // The count is also logged on the console, which Harness reads directly.
        assertTrue(Harness.console().contains("[DalneNex] Cleanup removed 5 entities."));

        server.dispatchCommand(admin, "/dalnenex stats");
        assertEquals("[DalneNex] Last Cleanup Removed: 5", received(admin, 2).get(0));
    }
}
