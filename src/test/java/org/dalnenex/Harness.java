package org.dalnenex;

import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Starts the stand-in server with the plug-in as it loads it from its jar: plugin.yml, then
 * DalneNex.onEnable. The shipped config.yml is written first, edited, with the update check off.
 */
class Harness {

    static Server start(Path plugins, Consumer<FileConfiguration> edit) throws Exception {
        return enable(new Server(), plugins, edit);
    }

    static Server enable(Server server, Path plugins, Consumer<FileConfiguration> edit) throws Exception {
        FileConfiguration config = new FileConfiguration();
        config.load(Harness.class.getResourceAsStream("/config.yml"));
        config.set("settings.update-check.enabled", false);
        edit.accept(config);
        config.save(plugins.resolve("DalneNex/config.yml").toFile());

        server.load(Harness.class.getClassLoader(), plugins.toFile());
        return server;
    }

    static Server start(Path plugins) throws Exception {
        return start(plugins, config -> { });
    }

    /**
     * What the console received since the given count of lines, colour codes stripped.
     */
    static List<String> console(int from) {
        List<String> received = Bukkit.getConsoleSender().getReceived();
        return received.subList(from, received.size()).stream().map(ChatColor::stripColor).toList();
    }

    static List<String> console() {
        return console(0);
    }

    /**
     * Runs a console command and returns what the console received for it.
     */
    static List<String> run(String line) {
        int from = Bukkit.getConsoleSender().getReceived().size();
        Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), line);
        return console(from);
    }
}
