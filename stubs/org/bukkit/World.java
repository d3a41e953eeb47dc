// Stand-in for the server API's World.
package org.bukkit;

public record World(String name) {
}
