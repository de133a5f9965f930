// Stand-in for the Bukkit API, which no registry here serves.
package org.bukkit.block;

public interface BlockState {
    boolean update(boolean force, boolean applyPhysics);
}
