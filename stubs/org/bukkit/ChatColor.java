// Stand-in for Bukkit's ChatColor: each prints as its colour code.
package org.bukkit;

public enum ChatColor {
    AQUA('b'), GOLD('6'), GRAY('7'), GREEN('a'), RED('c'), YELLOW('e');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "§" + code;
    }
}
