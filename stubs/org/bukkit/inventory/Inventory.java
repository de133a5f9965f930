// Stand-in for the Bukkit API, which no registry here serves.
package org.bukkit.inventory;

public interface Inventory {
    int getSize();

    void setItem(int index, ItemStack item);

    /** A copy of the slots, with null for empty ones. */
    ItemStack[] getContents();

    void clear();

    InventoryHolder getHolder();
}
