/*
 * Routes /dalnenex behind a dalnenex.admin permission gate, and the lowercased first argument
 * selects a subcommand. Most subcommands delegate to LagManager, AIAnalyzer, the two GUI builders,
 * SettingsToggle or OptimizeCommand, or read server state directly and reply to the sender. Reload
 * re-reads the config and messages and then refreshes ConfigManager's cached statics. Tab
 * completion offers the first-level names and, after settings, the four toggle names.
 */
package org.dalnenex;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * Handles every /dalnenex subcommand and its tab completion. Each branch returns true, so the
 * server never prints the command's usage text.
 */
public class DalneNexCommand implements CommandExecutor, TabCompleter {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The check runs before any argument is looked at, so without the permission even help is
        // refused.
        if (!sender.hasPermission("dalnenex.admin")) {
            sender.sendMessage(ConfigManager.msg("no-permission"));
            return true;
        }

        if (args.length == 0) {
            sendHelp(sender);
            return true;
        }

        // Lowercasing makes subcommands case-insensitive, e.g. CLEAR and Clear both reach "clear".
        switch (args[0].toLowerCase()) {

            // Order matters: ConfigManager.init reads getConfig(), so it must follow reloadConfig
            // or the cached statics keep their old values.
            case "reload":
                DalneNex.getInstance().reloadConfig();
                DalneNex.getInstance().reloadMessages();
                ConfigManager.init();

                sender.sendMessage(ConfigManager.msg("reload"));
                return true;

            case "clear":
                LagManager.clearLag(true);

                sender.sendMessage(ConfigManager.msg("clear"));
                return true;

            // lastRemoved is whatever LagManager last recorded, and it is shown unchanged.
            case "stats":
                sender.sendMessage(ConfigManager.PREFIX
                        + ChatColor.GRAY + "Last Cleanup Removed: "
                        + ChatColor.YELLOW + LagManager.lastRemoved);

                sender.sendMessage(ConfigManager.PREFIX
                        + ChatColor.GRAY + "Loaded Worlds: "
                        + ChatColor.YELLOW + Bukkit.getWorlds().size());
                return true;

            case "tps":
                // Index 0 is the first of the server's TPS averages. Servers lacking getTPS throw
                // NoSuchMethodError, which is caught here so the sender gets a notice instead of a
                // failed command.
                try {
                    sender.sendMessage(ConfigManager.PREFIX
                            + ChatColor.GRAY + "Current TPS: "
                            + ChatColor.GREEN
                            + String.format("%.2f", Bukkit.getServer().getTPS()[0]));
                } catch (Exception | NoSuchMethodError e) {
                    sender.sendMessage(ConfigManager.PREFIX
                            + ChatColor.RED + "TPS API unsupported.");
                }
                return true;


            case "tpslive":
                // Opening an inventory needs a Player, so console and command blocks get a text
                // refusal.
                if (sender instanceof Player player) {
                    player.openInventory(TPSGraphGUI.getGUI());
                } else {
                    sender.sendMessage(ChatColor.RED + "Only players can use this command.");
                }
                return true;


            case "info":
                sender.sendMessage(ChatColor.DARK_GRAY + "" + ChatColor.STRIKETHROUGH + "------------------------");
                sender.sendMessage(ChatColor.GREEN + "DalneNex Information");
                sender.sendMessage(ChatColor.DARK_GRAY + "" + ChatColor.STRIKETHROUGH + "------------------------");

                sender.sendMessage(ChatColor.GRAY + "Version: " + ChatColor.GREEN + "4.0.0");
                sender.sendMessage(ChatColor.GRAY + "Author: " + ChatColor.GREEN + "exampleauthor");
                // Unlike the tps subcommand, an unsupported TPS API silently drops this line, and
                // the worlds line still follows.
                try {
                    sender.sendMessage(ChatColor.GRAY + "TPS: " + ChatColor.GREEN
                            + String.format("%.2f", Bukkit.getServer().getTPS()[0]));
                } catch (Exception | NoSuchMethodError ignored) {
                }
                sender.sendMessage(ChatColor.GRAY + "Worlds: " + ChatColor.GREEN + Bukkit.getWorlds().size());
                return true;

            case "performance":
                Runtime runtime = Runtime.getRuntime();
                // Used heap is allocated minus free memory, and two divisions by 1024 convert
                // bytes to MiB, truncating. Example: 1,610,612,736 bytes gives 1536.
                long usedMemory = (runtime.totalMemory() - runtime.freeMemory()) / 1024 / 1024;
                // maxMemory is the most heap the JVM will try to use, so the pair shows headroom
                // rather than current allocation.
                long maxMemory = runtime.maxMemory() / 1024 / 1024;

                int entities = 0;
                for (World world : Bukkit.getWorlds()) {
                    entities += world.getEntities().size();
                }

                sender.sendMessage(ChatColor.DARK_GRAY + "" + ChatColor.STRIKETHROUGH + "------------------------");
                sender.sendMessage(ChatColor.GREEN + "Performance Report");
                sender.sendMessage(ChatColor.DARK_GRAY + "" + ChatColor.STRIKETHROUGH + "------------------------");

                sender.sendMessage(ChatColor.GRAY + "Memory Usage: " + ChatColor.GREEN + usedMemory + "MB / " + maxMemory + "MB");

                sender.sendMessage(ChatColor.GRAY + "Loaded Entities: " + ChatColor.GREEN + entities);

                try {
                    sender.sendMessage(ChatColor.GRAY + "TPS: " + ChatColor.GREEN
                            + String.format("%.2f", Bukkit.getServer().getTPS()[0]));
                } catch (Exception | NoSuchMethodError ignored) {}

                return true;

            // analyze returns one multi-line string, which is sent as a single message.
            case "ai":
                sender.sendMessage(AIAnalyzer.analyze());
                return true;

            case "gui":
                if (sender instanceof Player player) {
                    player.openInventory(DalneNexGUI.getGUI());
                } else {
                    sender.sendMessage("Only players can use GUI.");
                }
                return true;

            case "settings":
                // With only "settings" given there is no args[1], so usage is printed before that
                // index is read.
                if (args.length == 1) {
                    sender.sendMessage("§aUsage:");
                    sender.sendMessage("§a/dalnenex settings mobspawn");
                    sender.sendMessage("§a/dalnenex settings itemdrop");
                    sender.sendMessage("§a/dalnenex settings redstone");
                    sender.sendMessage("§a/dalnenex settings hopper");
                    return true;
                }

                String type = args[1].toLowerCase();

                switch (type) {
                    // Only these four names reach SettingsToggle. The reply reads the value back
                    // with get after toggling, so it shows the new state.
                    case "mobspawn", "itemdrop", "redstone", "hopper":
                        SettingsToggle.toggle(type);
                        sender.sendMessage(ConfigManager.PREFIX
                                + "§7" + type + " = §e" + SettingsToggle.get(type));
                        break;

                    default:
                        sender.sendMessage("§cUnknown setting!");
                }

                return true;
            // The full args array is forwarded, so OptimizeCommand sees "optimize" at args[0]. Its
            // return value is ignored and true is returned here.
            case "optimize":
                new OptimizeCommand().onCommand(sender, command, label, args);
                return true;

            case "help":
                sendHelp(sender);
                return true;

            // Unrecognized subcommands get the configurable unknown-command message rather than
            // the help list.
            default:
                sender.sendMessage(ConfigManager.msg("unknown-command"));
                return true;
        }
    }

    /**
     * Mirrors the switch cases above, so a new subcommand needs a line here and another in
     * onTabComplete.
     */
    private void sendHelp(CommandSender sender) {
        sender.sendMessage(ChatColor.DARK_GRAY + "" + ChatColor.STRIKETHROUGH + "------------------------");
        sender.sendMessage(ChatColor.GREEN + "DalneNex Commands");
        sender.sendMessage(ChatColor.DARK_GRAY + "" + ChatColor.STRIKETHROUGH + "------------------------");

        sender.sendMessage(ChatColor.GREEN + "/dalnenex reload");
        sender.sendMessage(ChatColor.GREEN + "/dalnenex clear");
        sender.sendMessage(ChatColor.GREEN + "/dalnenex stats");
        sender.sendMessage(ChatColor.GREEN + "/dalnenex tps");
        sender.sendMessage(ChatColor.GREEN + "/dalnenex tpslive");
        sender.sendMessage(ChatColor.GREEN + "/dalnenex info");
        sender.sendMessage(ChatColor.GREEN + "/dalnenex performance");
        sender.sendMessage(ChatColor.GREEN + "/dalnenex ai");
        sender.sendMessage(ChatColor.GREEN + "/dalnenex gui");
        sender.sendMessage(ChatColor.GREEN + "/dalnenex settings <type>");
        sender.sendMessage(ChatColor.GREEN + "/dalnenex optimize");
        sender.sendMessage(ChatColor.GREEN + "/dalnenex help");
    }

    /**
     * Suggestions are not filtered by the partial text in args. Any argument count other than one,
     * or two after settings, yields an empty list, which means no suggestions.
     */
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {

        List<String> list = new ArrayList<>();

        if (args.length == 1) {
            list.add("reload");
            list.add("clear");
            list.add("stats");
            list.add("tps");
            list.add("tpslive");
            list.add("info");
            list.add("performance");
            list.add("ai");
            list.add("gui");
            list.add("settings");
            list.add("optimize");
            list.add("help");
        }

        if (args.length == 2 && args[0].equalsIgnoreCase("settings")) {
            list.add("mobspawn");
            list.add("itemdrop");
            list.add("redstone");
            list.add("hopper");
        }

        return list;
    }
}
