// Stand-in game server with its plugin manager and scheduler: runs the plug-in from the console.
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    final Map<String, Player> players = new HashMap<>(); // by lower-case name
    final World world = new World("world");
    private final List<Listener> listeners = new ArrayList<>();
    private final Map<Runnable, long[]> tasks = new LinkedHashMap<>(); // task -> its next tick, period
    private long tick;
    private final JavaPlugin plugin;

    public Server(File folder) throws ReflectiveOperationException {
        Bukkit.server = this;
        plugin = JavaPlugin.load(this, folder);
        plugin.onEnable();
    }

    public static void main(String[] args) throws ReflectiveOperationException {
        Server server = new Server(new File("."));
        Scanner console = new Scanner(System.in);
        // the end of input stops the server too
        while (server.run(console.hasNextLine() ? console.nextLine() : "stop")) {
        }
    }

    public Server getPluginManager() {
        return this;
    }

    /**
     * The plugin argument is ignored and handlers keep registration order, with no event
     * priorities as in Bukkit.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.add(listener);
    }

    /**
     * Returns no task, unlike Bukkit's scheduler, and a zero period here marks a one-shot task.
     */
    public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        runTaskTimer(task, delay, 0);
    }

    public void runTaskTimer(Runnable task, long delay, long period) {
        // a delay of 0 means the next tick
        tasks.put(task, new long[] {tick + Math.max(delay, 1), period});
    }

    public void cancel(Runnable task) {
        tasks.remove(task);
    }

    // Runs a console line; false on stop.
    public boolean run(String line) throws ReflectiveOperationException {
        String[] words = line.split(" ");
        Player player = Bukkit.getPlayer(words[words.length > 1 && !words[1].startsWith("/") ? 1 : 0]);
        switch (words[0]) {
            case "join" -> players.put(words[1].toLowerCase(), new Player(words[1], new Location(world, 0, 64, 0, 0, 0)));
            // No quit event fires here, whereas Bukkit fires PlayerQuitEvent.
            case "quit" -> players.values().remove(player);
            case "move" -> {
                PlayerMoveEvent event = new PlayerMoveEvent(player, new Location(world, Double.parseDouble(words[2]),
                        Double.parseDouble(words[3]), Double.parseDouble(words[4]), 0, 0));
                call(event);
                // The move always completes at getTo; Bukkit's move events can also be cancelled.
                player.teleport(event.getTo());
            }
            case "die" -> call(new PlayerDeathEvent(player));
            case "tick" -> {
                // Time passes only through this console command, not on Bukkit's real-time twenty
                // ticks a second.
                for (long end = tick + Long.parseLong(words[1]); tick < end; ) {
                    tick++;
                    new LinkedHashMap<>(tasks).forEach((task, times) -> {
                        if (times[0] == tick && tasks.get(task) == times) {
                            times[0] += times[1];
                            if (times[1] == 0) tasks.remove(task);
                            task.run();
                        }
                    });
                }
            }
            case "stop" -> {
                plugin.onDisable();
                return false;
            }
            default -> {
                // "/command args" from the console, "NAME /command args" from a player
                int at = words[0].startsWith("/") ? 0 : 1;
                Command command = plugin.getCommand(words[at].substring(1));
                if (command == null) {
                    System.out.println("Unknown command: " + line);
                } else {
                    command.execute(at == 0 ? System.out::println : player, words[at].substring(1),
                            Arrays.copyOfRange(words, at + 1, words.length));
                }
            }
        }
        return true;
    }

    private void call(Object event) throws ReflectiveOperationException {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    method.invoke(listener, event);
                }
            }
        }
    }
}
