/*
 * Starts a repeating synchronous task that merges nearby dropped item stacks. After a 100-tick
 * delay and then every 100 ticks (five seconds at 20 TPS), each valid dropped item in each world
 * is compared with every other item in that world. Pairs within 2.5 blocks holding similar stacks
 * are combined into the outer item. Each call to start schedules another task.
 */
package org.dalnenex;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class EntityStacker {

    public static void start() {

        new BukkitRunnable() {
            @Override
            public void run() {

                Bukkit.getWorlds().forEach(world -> {

                    for (Item item : world.getEntitiesByClass(Item.class)) {

                        // Items removed earlier in this pass are no longer valid, so they are
                        // skipped both as the outer item and as a candidate.
                        if (!item.isValid()) continue;

                        Location loc = item.getLocation();

                        for (Item nearby : world.getEntitiesByClass(Item.class)) {

                            if (item == nearby) continue;
                            if (!nearby.isValid()) continue;

                            if (nearby.getLocation().distance(loc) > 2.5) continue;

                            ItemStack item1 = item.getItemStack();
                            ItemStack item2 = nearby.getItemStack();

                            if (item1.getType() != item2.getType()) continue;
                            // A match needs the same type and the same meta, so no name or
                            // enchantment is lost.
                            if (!item1.isSimilar(item2)) continue;

                            int total = item1.getAmount() + item2.getAmount();
                            int max = item1.getMaxStackSize();

                            // Example with a max of 64: 40 + 20 = 60 fits, so the outer item takes
                            // 60 and the nearby one is removed; 40 + 30 = 70 overflows, leaving 64
                            // and 6.
                            if (total <= max) {

                                item1.setAmount(total);
                                item.setItemStack(item1);

                                nearby.remove();

                            } else {

                                item1.setAmount(max);
                                item2.setAmount(total - max);

                                item.setItemStack(item1);
                                nearby.setItemStack(item2);
                            }
                        }
                    }
                });
            }
        }.runTaskTimer(DalneNex.getInstance(), 100L, 100L);
    }
}
