/*
 * Caches configuration values in static fields so that readers such as the spawn listener see
 * plain fields. init() fills each field from the plugin's loaded config, using the in-code default
 * when a key is absent. It must run after the config is (re)loaded, and the reload paths in the
 * command and GUI listener call it right after reloadConfig. color, msg and prefix turn '&' color
 * codes into chat colors.
 */
package org.dalnenex;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;

public class ConfigManager {

    public static String PREFIX;

    public static int ENTITY_LIMIT;

    public static boolean AUTO_CLEAN;
    public static int AUTO_CLEAN_DELAY;

    public static boolean UPDATE_CHECK;

    public static boolean REMOVE_ARROWS;
    public static boolean REMOVE_SNOWBALLS;
    public static boolean REMOVE_FIREBALLS;

    public static boolean TPS_PROTECTION;
    public static double TPS_WARNING;
    public static double TPS_DANGER;
    public static double TPS_EMERGENCY;

    public static boolean MOB_SPAWN;
    public static boolean ITEM_DROP;
    public static boolean REDSTONE;
    public static boolean HOPPER;

    /**
     * Until this runs, the fields hold Java defaults (null, 0, false), so it must come before any
     * reader. Example: with no entity-limit key, ENTITY_LIMIT becomes 2000.
     */
    public static void init() {

        FileConfiguration cfg = DalneNex.getInstance().getConfig();

        PREFIX = color(cfg.getString("settings.prefix", "&8[&aDalneNex&8] "));

        ENTITY_LIMIT = cfg.getInt("settings.limits.entity-limit", 2000);

        AUTO_CLEAN = cfg.getBoolean("settings.cleanup.auto", true);
        AUTO_CLEAN_DELAY = cfg.getInt("settings.cleanup.interval-seconds", 300);

        UPDATE_CHECK = cfg.getBoolean("settings.update-check.enabled", true);

        REMOVE_ARROWS = cfg.getBoolean("settings.cleanup.remove-arrows", true);
        REMOVE_SNOWBALLS = cfg.getBoolean("settings.cleanup.remove-snowballs", true);
        REMOVE_FIREBALLS = cfg.getBoolean("settings.cleanup.remove-fireballs", true);

        TPS_PROTECTION = cfg.getBoolean("settings.tps-protection.enabled", true);
        TPS_WARNING = cfg.getDouble("settings.tps-protection.warning-threshold", 18);
        TPS_DANGER = cfg.getDouble("settings.tps-protection.danger-threshold", 15);
        TPS_EMERGENCY = cfg.getDouble("settings.tps-protection.emergency-threshold", 10);

        MOB_SPAWN = cfg.getBoolean("settings.mobspawn", true);
        ITEM_DROP = cfg.getBoolean("settings.itemdrop", true);
        REDSTONE = cfg.getBoolean("settings.redstone", true);
        HOPPER = cfg.getBoolean("settings.hopper", true);
    }

    /**
     * Null yields an empty string instead of an exception; otherwise '&' plus a code becomes the
     * section-sign form the client renders, e.g. "&aHi" becomes green "Hi".
     */
    public static String color(String msg) {
        if (msg == null) return "";
        return ChatColor.translateAlternateColorCodes('&', msg);
    }

    /**
     * Reads the live config under messages.<path> on each call rather than caching. An absent key
     * returns a red "Missing message: path" line, so the gap shows in chat instead of a blank.
     */
    public static String msg(String path) {

        String value = DalneNex.getInstance()
                .getConfig()
                .getString("messages." + path);

        if (value == null) {
            return ChatColor.RED + "Missing message: " + path;
        }

        return color(value);
    }

    /**
     * PREFIX was already colorized by init, so only the appended text is translated here.
     */
    public static String prefix(String text) {
        return PREFIX + color(text);
    }
}
