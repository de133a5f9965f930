package ru.zenritra.survivalloot.loot;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Loot profiles and fill settings read from config.yml, and the code that fills a container with
 * them; profile names are stored in lower case.
 */
public final class LootService {
    private final JavaPlugin plugin;
    private final Random random = new Random();
    /**
     * Keeps config order, which getProfileNames then lists, e.g. overworld, nether, end.
     */
    private final Map<String, List<LootEntry>> profiles = new LinkedHashMap<>();
    private int fillPercent;
    private String defaultProfile;
    private int targetDistance;

    public LootService(JavaPlugin plugin) {
        this.plugin = plugin;
        reload(plugin.getConfig());
    }

    public void reload(FileConfiguration config) {
        // Clamped to 0..100, so 150 reads as 100 and -5 as 0.
        this.fillPercent = Math.max(0, Math.min(100, config.getInt("settings.fill-percent", 50)));
        // Lower-cased to match the profile keys, which are stored lower-cased below.
        this.defaultProfile = config.getString("settings.default-profile", "overworld").toLowerCase(Locale.ROOT);
        this.targetDistance = config.getInt("settings.target-distance", 6);
        profiles.clear();
        ConfigurationSection profilesSection = config.getConfigurationSection("profiles");
        if (profilesSection == null) {
            return;
        }
        for (String profileName : profilesSection.getKeys(false)) {
            ConfigurationSection profileSection = profilesSection.getConfigurationSection(profileName);
            List<LootEntry> entries = new ArrayList<>();
            for (String materialName : profileSection.getKeys(false)) {
                // Names are matched in upper case, so "bread" finds BREAD.
                Material material = Material.getMaterial(materialName.toUpperCase(Locale.ROOT));
                if (material == null) {
                    plugin.getLogger().warning("Неизвестный материал '" + materialName + "' в профиле '" + profileName + "', запись пропущена.");
                    continue;
                }
                ConfigurationSection entry = profileSection.getConfigurationSection(materialName);
                // Amounts are at least 1, and max never falls below min: min 3, max 2 gives 3
                // every time.
                int minAmount = Math.max(1, entry.getInt("min", 1));
                entries.add(new LootEntry(material, minAmount, Math.max(minAmount, entry.getInt("max", minAmount)),
                        entry.getDouble("chance", 1.0), entry.getDouble("weight", 1.0)));
            }
            // Names that differ only in case share one key, and the later section replaces the
            // earlier one.
            profiles.put(profileName.toLowerCase(Locale.ROOT), entries);
        }
    }

    /**
     * A read-only view, so it shows the profiles of later reloads too.
     */
    public Set<String> getProfileNames() {
        return Collections.unmodifiableSet(profiles.keySet());
    }

    /**
     * Returns the stored name that matches case-insensitively, or null when there is none.
     */
    public String resolveProfileName(String name) {
        String key = name.toLowerCase(Locale.ROOT);
        return profiles.containsKey(key) ? key : null;
    }

    public String getDefaultProfile() {
        return defaultProfile;
    }

    public int getTargetDistance() {
        return targetDistance;
    }

    public int getFillPercent() {
        return fillPercent;
    }

    public int fillInventory(Inventory inventory, String profile) {
        return fillInventoryWithPercent(inventory, profile, fillPercent);
    }

    /**
     * Clears the container, then gives each chosen slot one entry picked by weight, kept only when
     * its chance roll passes; returns the number of slots that got an item.
     */
    public int fillInventoryWithPercent(Inventory inventory, String profile, int percent) {
        // The name is looked up as given, not lower-cased. An unknown name still clears the
        // container and places nothing.
        List<LootEntry> entries = profiles.getOrDefault(profile, List.of());
        int placed = 0;
        for (int slot : clearAndChooseSlots(inventory, percent)) {
            LootEntry entry = pickByWeight(entries);
            // A failed chance roll leaves the slot empty; the slot is not drawn again.
            if (entry != null && random.nextDouble() < entry.chance()) {
                // Uniform over min..max inclusive: min 2, max 4 draws nextInt(3), giving 2, 3 or
                // 4.
                int amount = entry.minAmount() + random.nextInt(entry.maxAmount() - entry.minAmount() + 1);
                inventory.setItem(slot, new ItemStack(entry.material(), amount));
                placed++;
            }
        }
        return placed;
    }

    /**
     * Fills the configured share of slots with items of any material, not only the profiles' ones.
     */
    public int fillInventoryCompletelyRandom(Inventory inventory) {
        // A real server's Material also lists legacy and block-only materials, which are no items.
        List<Material> items = Arrays.stream(Material.values())
                .filter(material -> !material.isLegacy() && material.isItem() && !material.isAir())
                .toList();
        List<Integer> slots = clearAndChooseSlots(inventory, fillPercent);
        for (int slot : slots) {
            Material material = items.get(random.nextInt(items.size()));
            // Any amount from 1 up to a full stack: 1..64 for BREAD, always 1 where the stack size
            // is 1.
            inventory.setItem(slot, new ItemStack(material, 1 + random.nextInt(material.getMaxStackSize())));
        }
        return slots.size();
    }

    /**
     * Empties the inventory and returns round(size * percent / 100) distinct random slots.
     */
    private List<Integer> clearAndChooseSlots(Inventory inventory, int percent) {
        // Cleared first, so slots that are not chosen end empty and earlier contents are lost.
        inventory.clear();
        List<Integer> slots = new ArrayList<>();
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            slots.add(slot);
        }
        Collections.shuffle(slots, random);
        // Float rounding: 27 slots at 50% is 13.5, giving 14, and 80% is 21.6, giving 22. A
        // percent in 0..100 keeps the count within 0..size.
        return slots.subList(0, Math.round(inventory.getSize() * percent / 100.0f));
    }

    /**
     * Picks an entry with a probability in proportion to its weight; null when no entry has any.
     */
    private LootEntry pickByWeight(List<LootEntry> entries) {
        double totalWeight = 0;
        for (LootEntry entry : entries) {
            totalWeight += Math.max(0, entry.weight());
        }
        // Weights 1 and 3 give a total of 4. A roll of 2.5 leaves 1.5 after the first entry and
        // lands on the second. Weights of 0 or less count as 0.
        double roll = random.nextDouble() * totalWeight;
        for (LootEntry entry : entries) {
            roll -= Math.max(0, entry.weight());
            // An entry of weight 0 or less is never returned, so the result is null when no weight
            // is positive.
            if (entry.weight() > 0 && roll < 0) {
                return entry;
            }
        }
        return null;
    }
}
