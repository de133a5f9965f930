// Stand-in for the Bukkit API, which no registry here serves.
package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.inventory.ItemFlag;

public interface ItemMeta {
    /** Null when no name is set. */
    String getDisplayName();

    void setDisplayName(String name);

    /** Null when no lore is set. */
    List<String> getLore();

    void setLore(List<String> lore);

    void addItemFlags(ItemFlag... flags);
}
