// Stand-in for Bukkit's BukkitRunnable.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    /**
     * Returns nothing, unlike Bukkit's, which returns the task.
     */
    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        Bukkit.getScheduler().runTaskTimer(this, delay, period);
    }

    public void cancel() {
        Bukkit.getScheduler().cancel(this);
    }
}
