// Stand-in for the Bukkit API, which no registry here serves.
package org.bukkit;

public enum Material {
    AIR, WATER(0, false), STONE, OAK_PLANKS, CHEST, TRAPPED_CHEST, BARREL, BARRIER,
    LIME_DYE, GRAY_DYE, BOOK, WRITABLE_BOOK(1), COMPASS, SUNFLOWER, EMERALD,
    BREAD, APPLE, COAL, IRON_INGOT, TORCH, ARROW, IRON_SWORD(1),
    GOLD_NUGGET, GOLD_INGOT, QUARTZ, BLAZE_ROD,
    ENDER_PEARL(16), CHORUS_FRUIT, END_ROD, DIAMOND;

    private final int maxStackSize;
    private final boolean item;

    Material() {
        this(64);
    }

    Material(int maxStackSize) {
        this(maxStackSize, true);
    }

    Material(int maxStackSize, boolean item) {
        this.maxStackSize = maxStackSize;
        this.item = item;
    }

    /** The exact constant name, or null when there is none. */
    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) {
                return material;
            }
        }
        return null;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    public boolean isItem() {
        return item;
    }

    public boolean isAir() {
        return this == AIR;
    }

    /** The stand-in holds no legacy materials. */
    public boolean isLegacy() {
        return false;
    }
}
