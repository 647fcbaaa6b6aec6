// Stands in for Bukkit's ChatColor: a colour code put before chat text.
package org.bukkit;

public enum ChatColor {
    WHITE('f');

    private final char code;

    ChatColor(char code) { this.code = code; }

    @Override
    public String toString() { return "\u00a7" + code; }
}
