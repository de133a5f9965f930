// Stand-in for the Bukkit API, which no registry here serves.
package org.bukkit.entity;

import org.bukkit.block.Block;

public interface Player extends HumanEntity {
    /** The nearest block in the line of sight within maxDistance, or null. */
    Block getTargetBlockExact(int maxDistance);
}
