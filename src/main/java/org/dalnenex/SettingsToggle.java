/*
 * Flips or reads boolean options under the settings section of the plugin config; callers pass
 * paths without the settings. prefix.
 */
package org.dalnenex;

public class SettingsToggle {

    public static void toggle(String path) {

        DalneNex plugin = DalneNex.getInstance();

        String fullPath = "settings." + path;

        // A missing key reads as false, so the first toggle writes true.
        boolean current = plugin.getConfig().getBoolean(fullPath);

        plugin.getConfig().set(fullPath, !current);

        // Saves, reloads, then re-runs ConfigManager.init so cached flags see the new value.
        plugin.saveConfig();

        plugin.reloadConfig();

        ConfigManager.init();
    }

    public static boolean get(String path) {
        return DalneNex.getInstance().getConfig().getBoolean("settings." + path);
    }

}
