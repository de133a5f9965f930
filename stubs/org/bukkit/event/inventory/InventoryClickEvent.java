// Stand-in for the Bukkit API, which no registry here serves.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

/** A click on a raw slot of a view: the top inventory's slots come first, the player's own after them. */
public class InventoryClickEvent extends Event {
    private final HumanEntity whoClicked;
    private final InventoryView view;
    private final int rawSlot;
    private final boolean rightClick;
    private final boolean shiftClick;

    public InventoryClickEvent(HumanEntity whoClicked, InventoryView view, int rawSlot, boolean rightClick, boolean shiftClick) {
        this.whoClicked = whoClicked;
        this.view = view;
        this.rawSlot = rawSlot;
        this.rightClick = rightClick;
        this.shiftClick = shiftClick;
    }

    public HumanEntity getWhoClicked() {
        return whoClicked;
    }

    public InventoryView getView() {
        return view;
    }

    public Inventory getClickedInventory() {
        // Bukkit gives null for raw slot -999, outside the window; here that gives the top
        // inventory.
        return rawSlot < view.getTopInventory().getSize() ? view.getTopInventory() : view.getBottomInventory();
    }

    public int getRawSlot() {
        return rawSlot;
    }

    public boolean isRightClick() {
        return rightClick;
    }

    public boolean isShiftClick() {
        return shiftClick;
    }
}
