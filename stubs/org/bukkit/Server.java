// Stand-in for the Bukkit API, which no registry here serves.
package org.bukkit;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;

public interface Server {
    PluginManager getPluginManager();

    Inventory createInventory(InventoryHolder owner, int size, String title);
}
