/*
 * Keeps the natural-loot switches in memory and loads them from and writes them back to the
 * natural-loot section of the plugin config. reload reads each key with a fallback, lowercases the
 * profile and replaces it with the loot service's default when the service cannot resolve it. The
 * fill percent is held in 0 to 100, both on load and through its setter. save writes every field
 * and then the config file. cycleProfile steps through the profile names in sorted order and wraps
 * at both ends.
 */
package ru.zenritra.survivalloot.natural;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

import ru.zenritra.survivalloot.loot.LootService;

public final class NaturalLootSettings {
    private final JavaPlugin plugin;
    /**
     * These initial values hold until reload is called.
     */
    private boolean enabled = true;
    private String profile = "overworld";
    private int fillPercent = 55;
    private boolean onlyFirstOpen = true;
    private boolean requireEmptyContainer = false;
    private boolean ignorePlayerPlaced = true;

    public NaturalLootSettings(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    public void reload(FileConfiguration config, LootService lootService) {
        this.enabled = config.getBoolean("natural-loot.enabled", true);
        this.profile = config.getString("natural-loot.profile", lootService.getDefaultProfile()).toLowerCase(Locale.ROOT);
        this.fillPercent = clamp(config.getInt("natural-loot.fill-percent", 55), 0, 100);
        this.onlyFirstOpen = config.getBoolean("natural-loot.only-first-open", true);
        this.requireEmptyContainer = config.getBoolean("natural-loot.require-empty-container", false);
        this.ignorePlayerPlaced = config.getBoolean("natural-loot.ignore-player-placed", true);
        // Only the profile is checked against the service; the booleans take the config values as
        // they are.
        if (lootService.resolveProfileName(profile) == null) {
            this.profile = lootService.getDefaultProfile();
        }
    }

    public void save() {
        FileConfiguration config = plugin.getConfig();
        config.set("natural-loot.enabled", enabled);
        config.set("natural-loot.profile", profile);
        config.set("natural-loot.fill-percent", fillPercent);
        config.set("natural-loot.only-first-open", onlyFirstOpen);
        config.set("natural-loot.require-empty-container", requireEmptyContainer);
        config.set("natural-loot.ignore-player-placed", ignorePlayerPlaced);
        plugin.saveConfig();
    }

    public List<String> sortedProfiles(LootService lootService) {
        // Sorts a copy so the service's own collection is left as it is, and cycling gets a stable
        // order.
        List<String> values = new ArrayList<>(lootService.getProfileNames());
        Collections.sort(values);
        return values;
    }

    public void cycleProfile(LootService lootService, int direction) {
        List<String> profiles = sortedProfiles(lootService);
        if (profiles.isEmpty()) {
            return;
        }
        // indexOf needs an exact match, so a profile that differs from every name only in letter
        // case is treated as unknown.
        int current = profiles.indexOf(profile);
        if (current < 0) {
            // An unknown profile jumps to the first sorted name, whatever the direction.
            profile = profiles.get(0);
            return;
        }
        // Java's % keeps the sign, so with 3 profiles, going back from index 0 gives -1 % 3 = -1,
        // which the next step turns into 2.
        int next = (current + direction) % profiles.size();
        if (next < 0) {
            next += profiles.size();
        }
        profile = profiles.get(next);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getProfile() {
        return profile;
    }

    public int getFillPercent() {
        return fillPercent;
    }

    public void setFillPercent(int fillPercent) {
        // Out-of-range input is clamped: 95 + 20 = 115 is stored as 100.
        this.fillPercent = clamp(fillPercent, 0, 100);
    }

    public boolean isOnlyFirstOpen() {
        return onlyFirstOpen;
    }

    public void setOnlyFirstOpen(boolean onlyFirstOpen) {
        this.onlyFirstOpen = onlyFirstOpen;
    }

    public boolean isRequireEmptyContainer() {
        return requireEmptyContainer;
    }

    public void setRequireEmptyContainer(boolean requireEmptyContainer) {
        this.requireEmptyContainer = requireEmptyContainer;
    }

    public boolean isIgnorePlayerPlaced() {
        return ignorePlayerPlaced;
    }

    public void setIgnorePlayerPlaced(boolean ignorePlayerPlaced) {
        this.ignorePlayerPlaced = ignorePlayerPlaced;
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
