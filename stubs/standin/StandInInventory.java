// Stand-in for a Minecraft server's inventories (none can be had here): slots, a title and the holder.
package standin;

import java.util.Arrays;
import java.util.function.Supplier;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

final class StandInInventory implements Inventory {
    final String title;
    private final ItemStack[] items;
    private final Supplier<InventoryHolder> holder;

    StandInInventory(int size, String title, Supplier<InventoryHolder> holder) {
        this.items = new ItemStack[size];
        this.title = title;
        this.holder = holder;
    }

    @Override
    public int getSize() {
        return items.length;
    }

    @Override
    public void setItem(int index, ItemStack item) {
        // The item is stored as given, not copied as a server does.
        items[index] = item;
    }

    @Override
    public ItemStack[] getContents() {
        return items.clone();
    }

    @Override
    public void clear() {
        Arrays.fill(items, null);
    }

    /** A fresh holder each time, as a block's holder is a new snapshot of it. */
    @Override
    public InventoryHolder getHolder() {
        return holder.get();
    }
}
