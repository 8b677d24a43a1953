package org.dalnenex;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in's main class. onEnable writes the default config, reads it, registers the command
 * and listeners and starts every timer once.
 */
public class DalneNex extends JavaPlugin {

    private static DalneNex instance;

    public static DalneNex getInstance() {
        return instance;
    }

    @Override
    public void onEnable() {
        instance = this;

        saveDefaultConfig();
        ConfigManager.init();

        DalneNexCommand command = new DalneNexCommand();
        getCommand("dalnenex").setExecutor(command);
        getCommand("dalnenex").setTabCompleter(command);

        Bukkit.getPluginManager().registerEvents(new GUIListener(), this);
        Bukkit.getPluginManager().registerEvents(new BossBarListener(), this);
        Bukkit.getPluginManager().registerEvents(new ChunkOptimizer(), this);
        Bukkit.getPluginManager().registerEvents(new EntityLimiter(), this);

        // Each of these starts its own timers, so each is called once.
        LagManager.init();
        EntityStacker.start();
        SmartMode.start();
        TPSBossBar.start();
        TPSGraphTask.start();
        TPSMonitor.init();
        UpdateChecker.check();
    }

    /**
     * The messages are config.yml's messages section, so they are re-read from disk with it.
     */
    public void reloadMessages() {
        reloadConfig();
    }
}
