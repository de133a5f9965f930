// Stand-in for the Bukkit API, which no registry here serves.
package org.bukkit.block;

import org.bukkit.persistence.PersistentDataContainer;

public interface TileState extends BlockState {
    PersistentDataContainer getPersistentDataContainer();
}
