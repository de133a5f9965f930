// Stand-in for the Bukkit API, which no registry here serves.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public interface HumanEntity extends CommandSender {
    /** Returns the opened view, or null when the open was cancelled. */
    InventoryView openInventory(Inventory inventory);

    void closeInventory();
}
