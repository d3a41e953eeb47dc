/*
 * Keeps 1v1 duels running once they start: it holds duelists in place while they are still
 * invulnerable, and it ends a duel when one of its players dies. Both handlers read the static
 * inDuel set and opponents map that OneVOneCommand fills in startDuel. onDeath removes the pair's
 * entries from both and starts a three-minute countdown for the winner.
 */
package com.belnofen.One;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class DuelListener implements Listener {
    private final Main plugin;

    public DuelListener(Main plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onMove(PlayerMoveEvent event) {
        Player p = event.getPlayer();
        if (OneVOneCommand.getInDuel().contains(p.getUniqueId())) {
            // startDuel sets invulnerability for the 10-second countdown, so resetting the
            // destination to the origin pins the player in place until it is cleared.
            if (p.isInvulnerable()) {
                // още чака началото на дуела
                event.setTo(event.getFrom());
            }
        }
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent event) {
        Player dead = event.getEntity();

        // смърт извън дуела не решава дуела
        if (!OneVOneCommand.getInDuel().contains(dead.getUniqueId())) return;

        // търсим другия играч
        UUID winnerId = OneVOneCommand.opponents.remove(dead.getUniqueId());

        // Null when the dead player has no opponent.
        if (winnerId == null) return;
        // The reverse pairing is also removed, so the winner is no longer linked to the dead
        // player.
        OneVOneCommand.opponents.remove(winnerId);

        Player winner = Bukkit.getPlayer(winnerId);
        if (winner != null) {
            winner.sendMessage(ChatColor.GOLD + "Ти победи 1в1-то!");
            winner.sendTitle(ChatColor.GREEN + "Победа!", "", 10, 60, 10);

            new BukkitRunnable() {
                // The first run is immediate and later runs come every 20 ticks, so the bar counts
                // from 180 down to 1 over three minutes, and the next run stops the task.
                int seconds = 180;

                @Override
                public void run() {
                    if (seconds > 0 && winner.isOnline()) {
                        winner.sendActionBar(ChatColor.YELLOW + "/spawn да излезеш - " + seconds + "s оставащи");
                        seconds--;
                    } else {
                        // The winner is taken out of inDuel only if no opponents entry exists for
                        // them, such as one made by a new duel started during the countdown.
                        if (!OneVOneCommand.opponents.containsKey(winnerId)) OneVOneCommand.getInDuel().remove(winnerId);
                        cancel();
                    }
                }
            }.runTaskTimer(plugin, 0, 20); // 20 ticks = 1 second
        }

        // Clears both duelists, whether or not the winner is online.
        OneVOneCommand.getInDuel().remove(dead.getUniqueId());
        OneVOneCommand.getInDuel().remove(winnerId);
    }
}
