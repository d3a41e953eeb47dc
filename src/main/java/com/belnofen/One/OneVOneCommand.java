/*
 * Handles the /1v1 command: a player challenges another by name, and the target accepts or
 * declines. An accepted challenge starts a duel. Pending challenges live in an instance map, while
 * the static inDuel set and opponents map are shared with DuelListener, which ends duels on death.
 * startDuel registers both players in that shared state and teleports them to the two arena spots
 * read from the config. It then holds them still and invulnerable for ten seconds before the fight
 * begins.
 */
package com.belnofen.One;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class OneVOneCommand implements CommandExecutor {

    private final Main plugin;
    /**
     * Keyed by challenger, so each player has at most one outgoing challenge, while a target can
     * hold several incoming ones.
     */
    private final Map<UUID, UUID> pendingRequests = new HashMap<>(); // challenger -> target
    public static final Set<UUID> inDuel = new HashSet<>(); // играчи в дуел
    /**
     * Filled in both directions, so either duelist's UUID gives the other.
     */
    public static final Map<UUID, UUID> opponents = new HashMap<>(); // duelist -> opponent

    public OneVOneCommand(Main plugin) {
        this.plugin = plugin;
    }

    public static Set<UUID> getInDuel() {
        return inDuel;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        // Only players may use the command; other senders get false.
        if (!(sender instanceof Player player)) return false;

        if (args.length == 1) {
            String sub = args[0].toLowerCase();

            if (sub.equals("accept")) {
                // Accept takes the first pending challenge aimed at this player in HashMap
                // iteration order, which is unspecified when several challengers exist.
                for (Map.Entry<UUID, UUID> entry : pendingRequests.entrySet()) {
                    if (entry.getValue().equals(player.getUniqueId())) {
                        Player challenger = Bukkit.getPlayer(entry.getKey());
                        if (challenger != null) {
                            // On this refusal the challenge stays pending, so it can be accepted
                            // later.
                            if (inDuel.contains(player.getUniqueId()) || inDuel.contains(challenger.getUniqueId())) {
                                player.sendMessage(ChatColor.RED + "Един от вас е в дуел.");
                                return true;
                            }
                            startDuel(challenger, player);
                            // The map is changed only just before returning, so the for-each never
                            // continues over it. Offline challengers are skipped.
                            pendingRequests.remove(entry.getKey());
                            return true;
                        }
                    }
                }
                player.sendMessage(ChatColor.RED + "Нямаш настоящи покани.");
                return true;
            }

            if (sub.equals("decline")) {
                for (Map.Entry<UUID, UUID> entry : pendingRequests.entrySet()) {
                    if (entry.getValue().equals(player.getUniqueId())) {
                        Player challenger = Bukkit.getPlayer(entry.getKey());
                        if (challenger != null) {
                            challenger.sendMessage(ChatColor.RED + player.getName() + " ти отказа 1в1 поканата.");
                        }
                        // The challenge is dropped even when the challenger is offline, unlike
                        // accept, which skips those.
                        pendingRequests.remove(entry.getKey());
                        player.sendMessage(ChatColor.GRAY + "1в1 отказано.");
                        return true;
                    }
                }
                player.sendMessage(ChatColor.RED + "Нямаш настоящи покани!");
                return true;
            }

            // /1v1 <player>
            Player target = Bukkit.getPlayer(sub);
            // Rejects unknown names and players who challenge themselves.
            if (target == null || target == player) {
                player.sendMessage(ChatColor.RED + "Инвалиден играч");
                return true;
            }

            // A challenge leaves the map only through accept or decline, so until then this blocks
            // any new challenge from the same player.
            if (pendingRequests.containsKey(player.getUniqueId())) {
                player.sendMessage(ChatColor.RED + "Ти вече прати покана.");
                return true;
            }

            pendingRequests.put(player.getUniqueId(), target.getUniqueId());
            player.sendMessage(ChatColor.GREEN + "1v1 покана пратена до " + target.getName());
            target.sendMessage(ChatColor.YELLOW + player.getName() + " ти прати покана за 1в1!");
            target.sendMessage(ChatColor.YELLOW + "Напиши /1v1 accept или /1v1 decline");

            return true;
        }

        return false;
    }

    private void startDuel(Player p1, Player p2) {
        // телепорт в арената
        Location loc1 = getLocationFromConfig("arena.player1");
        Location loc2 = getLocationFromConfig("arena.player2");

        // Both players are recorded as duelling and paired before teleporting, so the movement and
        // death handlers see them from the start.
        inDuel.add(p1.getUniqueId());
        inDuel.add(p2.getUniqueId());
        opponents.put(p1.getUniqueId(), p2.getUniqueId());
        opponents.put(p2.getUniqueId(), p1.getUniqueId());

        p1.teleport(loc1);
        p2.teleport(loc2);

        // съобщение и таймер
        p1.sendMessage(ChatColor.AQUA + "1V1 започва в 10 секунди, оправете си инвентара!");
        p2.sendMessage(ChatColor.AQUA + "1V1 започва в 10 секунди, оправете си инвентара!");

        p1.setWalkSpeed(0f);
        p2.setWalkSpeed(0f);
        // Invulnerability doubles as the countdown flag: DuelListener.onMove cancels movement for
        // duelists while it is set.
        p1.setInvulnerable(true);
        p2.setInvulnerable(true);

        // After 200 ticks (20 per second times 10), walk speed returns to 0.2 and invulnerability
        // is cleared, which also lets them move.
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            p1.setWalkSpeed(0.2f);
            p2.setWalkSpeed(0.2f);
            p1.setInvulnerable(false);
            p2.setInvulnerable(false);
            p1.sendMessage(ChatColor.RED + "Бий се!");
            p2.sendMessage(ChatColor.RED + "Бий се!");
        }, 20L * 10); // 10 секунди
    }

    private Location getLocationFromConfig(String path) {
        // Reads the world name, coordinates and rotation under the given path, such as
        // arena.player1.x; missing numeric keys read as 0.0.
        World world = Bukkit.getWorld(plugin.getConfig().getString(path + ".world"));
        double x = plugin.getConfig().getDouble(path + ".x");
        double y = plugin.getConfig().getDouble(path + ".y");
        double z = plugin.getConfig().getDouble(path + ".z");
        float yaw = (float) plugin.getConfig().getDouble(path + ".yaw");
        float pitch = (float) plugin.getConfig().getDouble(path + ".pitch");
        return new Location(world, x, y, z, yaw, pitch);
    }
}
