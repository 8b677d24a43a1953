/*
 * Stand-in of the Paper server: the host. It loads a plug-in the way a server loads plugins/, holds
 * one world, the players, the console and the commands, runs the ticks on a clock that tests can
 * set, and measures TPS from them. main starts it at 20 ticks a second with the console on stdin.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private static final long SECOND = 1_000_000_000L;

    private final List<World> worlds = List.of(new World());
    private final List<Player> players = new ArrayList<>();
    private final List<BossBar> bossBars = new ArrayList<>();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, PluginCommand> commands = new HashMap<>();

    /**
     * The times of the ticks of the last 15 minutes in nanoseconds, the time of the latest, and the
     * time at which the clock started.
     */
    private final ArrayDeque<Long> tickTimes = new ArrayDeque<>();
    private long clock;
    private long origin;

    /**
     * Becomes the server that Bukkit's statics answer for.
     */
    public Server() {
        Bukkit.setServer(this);
    }

    /**
     * Reads plugin.yml from the loader, registers its commands, creates its main class with the
     * data folder plugins/<name> and enables it.
     */
    public void load(ClassLoader loader, File pluginsFolder) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        Object declared = description.get("commands");
        if (declared instanceof Map<?, ?> names) {
            names.keySet().forEach(name -> commands.put(name.toString(), new PluginCommand()));
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main"))
                .getDeclaredConstructor().newInstance();
        plugin.setDataFolder(new File(pluginsFolder, (String) description.get("name")));
        plugin.onEnable();
    }

    /**
     * Runs one tick at the given time: records it for TPS, then runs the tasks that are due.
     */
    public void tick(long nanos) {
        clock = nanos;
        tickTimes.addLast(nanos);
        while (nanos - tickTimes.peekFirst() > 15 * 60 * SECOND) {
            tickTimes.removeFirst();
        }
        scheduler.tick();
    }

    /**
     * Runs ticks on the test clock, perSecond of them to each second, without waiting.
     */
    public void ticks(int count, double perSecond) {
        long start = clock;
        for (int i = 1; i <= count; i++) {
            tick(start + Math.round(i * SECOND / perSecond));
        }
    }

    /**
     * The 1, 5 and 15 minute averages of ticks per second.
     */
    public double[] getTPS() {
        return new double[] {average(60), average(5 * 60), average(15 * 60)};
    }

    private double average(int seconds) {
        long window = Math.min(seconds * SECOND, clock - origin);
        long count = tickTimes.stream().filter(time -> clock - time < window).count();
        // Rounded to the millionth, as the clock counts whole nanoseconds.
        return window <= 0 ? 20 : Math.round(count * SECOND * 1e6 / window) / 1e6;
    }

    public List<World> getWorlds() {
        return worlds;
    }

    public List<Player> getOnlinePlayers() {
        return List.copyOf(players);
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    public List<BossBar> getBossBars() {
        return bossBars;
    }

    BossBar createBossBar(String title, BarColor color, BarStyle style) {
        BossBar bar = new BossBar(title, color, style);
        bossBars.add(bar);
        return bar;
    }

    /**
     * Sends the message to every online player and to the console.
     */
    public void broadcastMessage(String message) {
        players.forEach(player -> player.sendMessage(message));
        console.sendMessage(message);
    }

    /**
     * A player comes online and PlayerJoinEvent is fired.
     */
    public Player join(String name, boolean op) {
        Player player = new Player(name, op);
        players.add(player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    /**
     * PlayerQuitEvent is fired and the player goes offline.
     */
    public void quit(Player player) {
        pluginManager.callEvent(new PlayerQuitEvent(player));
        players.remove(player);
    }

    /**
     * Runs a command line, with or without its slash, as the sender typed it.
     */
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.replaceFirst("^/", "").trim().split("\\s+");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /**
     * The completions of the last word of a partly typed command line.
     */
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.replaceFirst("^/", "").split(" ", -1);
        PluginCommand command = commands.get(words[0].toLowerCase());
        return command == null ? List.of()
                : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /**
     * Starts the server with the plug-in jar named by args[0]: 20 ticks a second, and console
     * commands read from stdin on the same thread until "stop".
     */
    public static void main(String[] args) throws Exception {
        Server server = new Server();
        ScheduledExecutorService main = Executors.newSingleThreadScheduledExecutor();
        ClassLoader loader = new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()},
                Server.class.getClassLoader());
        main.submit(() -> {
            server.load(loader, new File("plugins"));
            return null;
        }).get();
        server.origin = server.clock = System.nanoTime();
        main.scheduleAtFixedRate(() -> server.tick(System.nanoTime()), 50, 50, TimeUnit.MILLISECONDS);
        System.out.println("Server started with " + args[0] + ". Type stop to end.");

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            String typed = line;
            try {
                main.submit(() -> server.dispatchCommand(server.console, typed)).get();
            } catch (ExecutionException e) {
                e.getCause().printStackTrace();
            }
        }
        System.out.println("Stopping the server.");
        System.exit(0);
    }
}
