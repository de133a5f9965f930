// Stand-in for the Bukkit API, which no registry here serves.
package org.bukkit.block;

public interface Block {
    /** A snapshot: changes to it reach the block only through BlockState.update. */
    BlockState getState();
}
