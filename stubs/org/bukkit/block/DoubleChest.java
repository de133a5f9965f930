// Stand-in for the Bukkit API, which no registry here serves.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/** Holder of the shared inventory of two chest blocks; each half is that block's state. */
public class DoubleChest implements InventoryHolder {
    private final InventoryHolder leftSide;
    private final InventoryHolder rightSide;

    public DoubleChest(InventoryHolder leftSide, InventoryHolder rightSide) {
        this.leftSide = leftSide;
        this.rightSide = rightSide;
    }

    public InventoryHolder getLeftSide() {
        return leftSide;
    }

    public InventoryHolder getRightSide() {
        return rightSide;
    }

    @Override
    public Inventory getInventory() {
        // Bukkit joins both halves; this returns only the left one's.
        return leftSide.getInventory();
    }
}
