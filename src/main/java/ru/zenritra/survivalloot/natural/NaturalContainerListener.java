/*
 * Fills block containers with loot from a LootService when a player opens them, under the switches
 * in NaturalLootSettings, which are read afresh on every event. Each container's persistent data
 * can carry two byte tags: one set when a player places it (only while ignore-player-placed is on)
 * and one set after a fill. On opening, the inventory holder is turned into container tile states,
 * with both halves for a double chest. Checks then run in order: natural loot enabled, any half
 * player-placed, every half already filled, inventory not empty. If none of them stops it, the
 * inventory is filled and every half is tagged.
 */
package ru.zenritra.survivalloot.natural;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.block.Container;
import org.bukkit.block.DoubleChest;
import org.bukkit.block.TileState;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;

import ru.zenritra.survivalloot.loot.LootService;

public final class NaturalContainerListener implements Listener {
    private final LootService lootService;
    private final NaturalLootSettings settings;
    /**
     * Both keys are namespaced by the plugin, so the tags stay in the world data and survive
     * restarts.
     */
    private final NamespacedKey playerPlacedKey;
    private final NamespacedKey naturalLootAppliedKey;

    public NaturalContainerListener(JavaPlugin plugin, LootService lootService, NaturalLootSettings settings) {
        this.lootService = lootService;
        this.settings = settings;
        this.playerPlacedKey = new NamespacedKey(plugin, "player_placed_container");
        this.naturalLootAppliedKey = new NamespacedKey(plugin, "natural_loot_applied");
    }

    /**
     * Tags only while ignore-player-placed is on, so containers placed while it was off carry no
     * tag and count as natural later, even after the switch is turned back on.
     */
    @EventHandler(ignoreCancelled = true)
    public void onBlockPlace(BlockPlaceEvent event) {
        if (!settings.isIgnorePlayerPlaced()) {
            return;
        }
        if (!(event.getBlockPlaced().getState() instanceof TileState tileState)) {
            return;
        }
        if (!(tileState instanceof Container)) {
            return;
        }
        // getState gives a snapshot, so the tag reaches the block only through update; force is
        // true and physics is off, so neighbours are not updated.
        tileState.getPersistentDataContainer().set(playerPlacedKey, PersistentDataType.BYTE, (byte) 1);
        tileState.update(true, false);
    }

    @EventHandler(ignoreCancelled = true)
    public void onInventoryOpen(InventoryOpenEvent event) {
        if (!settings.isEnabled()) {
            return;
        }
        Inventory inventory = event.getInventory();
        // Gives an empty list for holders that are not container blocks, such as menus built with
        // a null holder, so those inventories are never filled.
        List<TileState> containers = resolveTileStates(inventory.getHolder());
        if (containers.isEmpty()) {
            return;
        }
        // One tagged half is enough to skip a whole double chest.
        if (settings.isIgnorePlayerPlaced() && containsPlayerPlaced(containers)) {
            return;
        }
        // A double chest counts as filled only when both halves carry the tag, so pairing a filled
        // chest with a new one fills the pair again.
        if (settings.isOnlyFirstOpen() && allAlreadyApplied(containers)) {
            return;
        }
        if (settings.isRequireEmptyContainer() && !isInventoryEmpty(inventory)) {
            return;
        }

        // A configured profile that the service cannot resolve falls back to its default profile
        // instead of stopping the fill.
        String profile = lootService.resolveProfileName(settings.getProfile());
        if (profile == null) {
            profile = lootService.getDefaultProfile();
        }
        lootService.fillInventoryWithPercent(inventory, profile, settings.getFillPercent());
        // The tag is set after filling, so with only-first-open switched off every open fills
        // again. Fresh snapshots are tagged, because update writes a snapshot's items back too and
        // the earlier ones still hold the inventory from before the fill.
        markApplied(resolveTileStates(inventory.getHolder()));
    }

    private List<TileState> resolveTileStates(InventoryHolder holder) {
        List<TileState> result = new ArrayList<>();
        if (holder instanceof DoubleChest doubleChest) {
            addIfTileState(result, doubleChest.getLeftSide());
            addIfTileState(result, doubleChest.getRightSide());
            return result;
        }
        addIfTileState(result, holder);
        return result;
    }

    /**
     * Takes Object because double-chest sides come back as inventory holders; only container tile
     * states are kept.
     */
    private static void addIfTileState(List<TileState> result, Object holderSide) {
        if (holderSide instanceof TileState tileState && tileState instanceof Container) {
            result.add(tileState);
        }
    }

    private boolean containsPlayerPlaced(List<TileState> containers) {
        for (TileState tileState : containers) {
            if (tileState.getPersistentDataContainer().has(playerPlacedKey, PersistentDataType.BYTE)) {
                return true;
            }
        }
        return false;
    }

    private boolean allAlreadyApplied(List<TileState> containers) {
        for (TileState tileState : containers) {
            if (!tileState.getPersistentDataContainer().has(naturalLootAppliedKey, PersistentDataType.BYTE)) {
                return false;
            }
        }
        return true;
    }

    private void markApplied(List<TileState> containers) {
        for (TileState tileState : containers) {
            tileState.getPersistentDataContainer().set(naturalLootAppliedKey, PersistentDataType.BYTE, (byte) 1);
            tileState.update(true, false);
        }
    }

    /**
     * Slots may be null or hold air, and both count as empty.
     */
    private static boolean isInventoryEmpty(Inventory inventory) {
        for (ItemStack itemStack : inventory.getContents()) {
            if (itemStack != null && itemStack.getType() != Material.AIR) {
                return false;
            }
        }
        return true;
    }
}
