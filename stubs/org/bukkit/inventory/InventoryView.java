// Stand-in for the Bukkit API, which no registry here serves.
package org.bukkit.inventory;

public interface InventoryView {
    Inventory getTopInventory();

    /** The player's own inventory, below the top one. */
    Inventory getBottomInventory();

    String getTitle();
}
