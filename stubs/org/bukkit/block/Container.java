// Stand-in for the Bukkit API, which no registry here serves.
package org.bukkit.block;

import org.bukkit.inventory.InventoryHolder;

public interface Container extends TileState, InventoryHolder {
}
