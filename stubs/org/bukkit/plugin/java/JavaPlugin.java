// Stand-in for Bukkit's JavaPlugin, with the plug-in loader and FileConfiguration folded in.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
    private final Map<String, Command> commands = new HashMap<>();
    private Server server;
    private File dataFolder;

    // Loads the plug-in that plugin.yml names, as a server does.
    public static JavaPlugin load(Server server, File folder) throws ReflectiveOperationException {
        // Only main, name and each command's usage are read; plugin.yml aliases, permissions and
        // dependencies are ignored.
        Map<String, Object> description = new Yaml().load(JavaPlugin.class.getResourceAsStream("/plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        plugin.server = server;
        plugin.dataFolder = new File(folder, "plugins/" + description.get("name"));
        ((Map<String, Map<String, String>>) description.get("commands"))
                .forEach((name, command) -> plugin.commands.put(name, new Command(command.get("usage"))));
        return plugin;
    }

    public abstract void onEnable();

    public abstract void onDisable();

    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) return;
        dataFolder.mkdirs();
        try {
            Files.copy(getClass().getResourceAsStream("/config.yml"), file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public FileConfiguration getConfig() {
        try {
            // Re-reads config.yml on each call, unlike Bukkit, which caches it until reloadConfig.
            return new FileConfiguration(new Yaml().load(Files.readString(new File(dataFolder, "config.yml").toPath())));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public Command getCommand(String name) {
        return commands.get(name);
    }

    public Server getServer() {
        return server;
    }

    public Logger getLogger() {
        return Logger.getLogger(dataFolder.getName());
    }

    // config.yml, asked by dotted path
    public record FileConfiguration(Object root) {
        private Object get(String path) {
            Object node = root;
            for (String key : path.split("\\.")) {
                node = node instanceof Map<?, ?> map ? map.get(key) : null;
            }
            return node;
        }

        public String getString(String path) {
            return (String) get(path);
        }

        public double getDouble(String path) {
            return get(path) instanceof Number number ? number.doubleValue() : 0;
        }
    }
}
