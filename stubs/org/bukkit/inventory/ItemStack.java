// Stand-in for the Bukkit API, which no registry here serves.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * No equals or hashCode here, so stacks compare by identity, unlike Bukkit's ItemStack, which
 * compares type, amount and meta.
 */
public class ItemStack {
    private final Material type;
    private final int amount;
    private Meta meta = new Meta();

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    /** A copy of the meta, which reaches the item only through setItemMeta; null for air. */
    public ItemMeta getItemMeta() {
        return type.isAir() ? null : meta.copy();
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        this.meta = ((Meta) itemMeta).copy();
        return true;
    }

    private static final class Meta implements ItemMeta {
        private String displayName;
        private List<String> lore;
        private final Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);

        Meta copy() {
            Meta copy = new Meta();
            copy.displayName = displayName;
            copy.lore = lore == null ? null : List.copyOf(lore);
            copy.flags.addAll(flags);
            return copy;
        }

        @Override
        public String getDisplayName() {
            return displayName;
        }

        @Override
        public void setDisplayName(String name) {
            this.displayName = name;
        }

        @Override
        public List<String> getLore() {
            return lore;
        }

        @Override
        public void setLore(List<String> lore) {
            this.lore = lore == null ? null : List.copyOf(lore);
        }

        @Override
        public void addItemFlags(ItemFlag... itemFlags) {
            flags.addAll(Arrays.asList(itemFlags));
        }
    }
}
