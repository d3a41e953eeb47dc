// Stand-in for Bukkit: static access to the running server.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

public final class Bukkit {
    static Server server;

    public static Player getPlayer(String name) {
        // Exact lower-case match only; Bukkit also accepts a name prefix.
        return server.players.get(name.toLowerCase());
    }

    public static Player getPlayer(UUID id) {
        return server.players.values().stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    public static World getWorld(String name) {
        return server.world.name().equals(name) ? server.world : null;
    }

    public static Server getScheduler() {
        return server;
    }
}
