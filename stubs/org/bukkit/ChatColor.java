// Stand-in for the Bukkit API, which no registry here serves.
package org.bukkit;

public enum ChatColor {
    DARK_GREEN('2'), DARK_GRAY('8'), GRAY('7'), GREEN('a'), AQUA('b'), RED('c'), YELLOW('e'), GOLD('6'), WHITE('f');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
