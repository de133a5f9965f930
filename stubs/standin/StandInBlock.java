// Stand-in for a Minecraft server's world (none can be had here): a block, its state snapshots and persistent data.
package standin;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Container;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

final class StandInBlock implements Block {
    private static final Set<Material> CONTAINERS = EnumSet.of(Material.CHEST, Material.TRAPPED_CHEST, Material.BARREL);

    final Material material;
    private final Tags tags = new Tags();
    /** The block's live inventory; null for a block that is no container. */
    Inventory inventory;

    StandInBlock(Material material) {
        this.material = material;
        if (CONTAINERS.contains(material)) {
            inventory = new StandInInventory(27, material.name(), () -> (InventoryHolder) getState());
        }
    }

    @Override
    public BlockState getState() {
        // For a block that is no container, this state's update ignores both flags, writes nothing
        // back and always returns true.
        return inventory == null ? (force, applyPhysics) -> true : new State();
    }

    /** A snapshot of the block: its tags and items are a copy until update writes them back. */
    private final class State implements Container {
        private final Tags snapshot = new Tags();
        private final ItemStack[] items = inventory.getContents();

        State() {
            snapshot.values.putAll(tags.values);
        }

        @Override
        public Inventory getInventory() {
            return inventory;
        }

        @Override
        public PersistentDataContainer getPersistentDataContainer() {
            return snapshot;
        }

        @Override
        public boolean update(boolean force, boolean applyPhysics) {
            tags.values.clear();
            tags.values.putAll(snapshot.values);
            for (int slot = 0; slot < items.length; slot++) {
                inventory.setItem(slot, items[slot]);
            }
            return true;
        }
    }

    private static final class Tags implements PersistentDataContainer {
        private final Map<String, Map.Entry<PersistentDataType<?, ?>, Object>> values = new HashMap<>();

        @Override
        public <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value) {
            values.put(key.toString(), Map.entry(type, value));
        }

        @Override
        public <P, C> boolean has(NamespacedKey key, PersistentDataType<P, C> type) {
            Map.Entry<PersistentDataType<?, ?>, Object> entry = values.get(key.toString());
            // Only the very same type object matches here, whereas a server matches any type with
            // the same primitive type.
            return entry != null && entry.getKey() == type;
        }
    }
}
