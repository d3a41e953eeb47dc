// Stand-in for Bukkit's Player: what it is shown is printed and kept.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
    public final List<String> shown = new ArrayList<>();
    private final String name;
    private Location location;
    private float walkSpeed = 0.2f;
    private boolean invulnerable;

    public Player(String name, Location location) {
        this.name = name;
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        // Derived from the name alone, unlike Bukkit's account-based id.
        return UUID.nameUUIDFromBytes(name.getBytes());
    }

    public boolean isOnline() {
        return Bukkit.getPlayer(name) == this;
    }

    public Location getLocation() {
        return location;
    }

    public void teleport(Location to) {
        location = to;
        System.out.println(name + " stands at " + to);
    }

    public float getWalkSpeed() {
        return walkSpeed;
    }

    public void setWalkSpeed(float walkSpeed) {
        this.walkSpeed = walkSpeed;
    }

    public boolean isInvulnerable() {
        return invulnerable;
    }

    public void setInvulnerable(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    @Override
    public void sendMessage(String text) {
        String line = "[" + name + "] " + text;
        shown.add(line);
        System.out.println(line);
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        // Kept as a chat line, whereas Bukkit shows a title on screen.
        sendMessage("title: " + title + " " + subtitle);
    }

    public void sendActionBar(String text) {
        sendMessage("action bar: " + text);
    }
}
