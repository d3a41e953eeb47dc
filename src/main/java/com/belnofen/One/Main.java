package com.belnofen.One;

import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    @Override
    public void onEnable() {
        // Copies the bundled config.yml only when none exists, so edited arena locations survive
        // restarts.
        saveDefaultConfig();

        // регистрирай command
        // Returns null unless 1v1 is declared in plugin.yml.
        getCommand("1v1").setExecutor(new OneVOneCommand(this));

        // регистрира listener
        getServer().getPluginManager().registerEvents(new DuelListener(this), this);

        getLogger().info("1v1 plugin enabled successfully!");
    }

    @Override
    public void onDisable() {
        getLogger().info("1v1 plugin disabled.");
    }
}
