// Stand-in for the Bukkit API, which no registry here serves.
package org.bukkit.inventory;

public enum ItemFlag {
    HIDE_ENCHANTS, HIDE_ATTRIBUTES, HIDE_ADDITIONAL_TOOLTIP
}
