/*
 * Shows a three-row chest menu that displays and edits the natural-loot settings, and handles
 * clicks in it. open builds a holderless inventory and render draws one item per setting in slots
 * 10 to 15, plus a close item in slot 22. onClick recognizes the menu by its title, blocks item
 * movement, changes the setting for the clicked slot, then saves the config, calls
 * reloadPluginData and redraws the same open inventory in place.
 */
package ru.zenritra.survivalloot.natural;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import ru.zenritra.survivalloot.SurvivalLootPlugin;
import ru.zenritra.survivalloot.loot.LootService;

public final class NaturalLootMenu implements Listener {
    /**
     * The menu is recognized only by this title, so any other view with the same title gets the
     * same click handling.
     */
    private static final String TITLE = ChatColor.DARK_GREEN + "Натуральный лут";
    private final SurvivalLootPlugin plugin;
    private final LootService lootService;
    private final NaturalLootSettings settings;

    public NaturalLootMenu(SurvivalLootPlugin plugin, LootService lootService, NaturalLootSettings settings) {
        this.plugin = plugin;
        this.lootService = lootService;
        this.settings = settings;
    }

    public void open(Player player) {
        Inventory inventory = Bukkit.createInventory(null, 27, TITLE);
        render(inventory);
        player.openInventory(inventory);
    }

    private void render(Inventory inventory) {
        // Clears first so a redraw of the open inventory leaves no stale items behind.
        inventory.clear();
        // Each toggle switches material with its value, so the state shows even without reading
        // the lore.
        inventory.setItem(10, item(
                settings.isEnabled() ? Material.LIME_DYE : Material.GRAY_DYE,
                ChatColor.GREEN + "Включено",
                List.of(ChatColor.GRAY + "Сейчас: " + boolText(settings.isEnabled()),
                        ChatColor.DARK_GRAY + "Клик: вкл/выкл")
        ));

        inventory.setItem(11, item(
                settings.isOnlyFirstOpen() ? Material.CHEST : Material.BARREL,
                ChatColor.YELLOW + "Только первое открытие",
                List.of(ChatColor.GRAY + "Сейчас: " + boolText(settings.isOnlyFirstOpen()),
                        ChatColor.DARK_GRAY + "Клик: переключить")
        ));

        inventory.setItem(12, item(
                settings.isRequireEmptyContainer() ? Material.BOOK : Material.WRITABLE_BOOK,
                ChatColor.YELLOW + "Только пустые контейнеры",
                List.of(ChatColor.GRAY + "Сейчас: " + boolText(settings.isRequireEmptyContainer()),
                        ChatColor.DARK_GRAY + "Клик: переключить")
        ));

        inventory.setItem(13, item(
                settings.isIgnorePlayerPlaced() ? Material.BARRIER : Material.OAK_PLANKS,
                ChatColor.YELLOW + "Игнорировать поставленные игроком",
                List.of(ChatColor.GRAY + "Сейчас: " + boolText(settings.isIgnorePlayerPlaced()),
                        ChatColor.DARK_GRAY + "Клик: переключить")
        ));

        inventory.setItem(14, item(
                Material.COMPASS,
                ChatColor.AQUA + "Профиль лута",
                List.of(ChatColor.GRAY + "Сейчас: " + ChatColor.WHITE + settings.getProfile(),
                        ChatColor.DARK_GRAY + "ЛКМ: следующий",
                        ChatColor.DARK_GRAY + "ПКМ: предыдущий")
        ));

        inventory.setItem(15, item(
                Material.SUNFLOWER,
                ChatColor.GOLD + "Заполненность",
                List.of(ChatColor.GRAY + "Сейчас: " + ChatColor.WHITE + settings.getFillPercent() + "%",
                        ChatColor.DARK_GRAY + "ЛКМ/ПКМ: +/- 5%",
                        ChatColor.DARK_GRAY + "Shift+клик: +/- 20%")
        ));

        inventory.setItem(22, item(
                Material.EMERALD,
                ChatColor.GREEN + "Сохранено автоматически",
                List.of(ChatColor.GRAY + "Изменения сразу пишутся в config.yml",
                        ChatColor.GRAY + "Можно закрыть меню")
        ));
    }

    @EventHandler(ignoreCancelled = true)
    public void onClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) {
            return;
        }
        if (!TITLE.equals(event.getView().getTitle())) {
            return;
        }
        // Clicks in the player's own inventory are let through, except shift-clicks, which would
        // move the item into the menu where a redraw or closing loses it.
        if (event.getClickedInventory() == null || event.getClickedInventory() != event.getView().getTopInventory()) {
            if (event.isShiftClick()) {
                event.setCancelled(true);
            }
            return;
        }
        // Every click in the top inventory is cancelled, empty slots included, so nothing can be
        // taken out of or put into the menu.
        event.setCancelled(true);
        // Raw slots 0 to 26 belong to the top inventory here, so they match the slot numbers used
        // in render.
        switch (event.getRawSlot()) {
            case 10 -> settings.setEnabled(!settings.isEnabled());
            case 11 -> settings.setOnlyFirstOpen(!settings.isOnlyFirstOpen());
            case 12 -> settings.setRequireEmptyContainer(!settings.isRequireEmptyContainer());
            case 13 -> settings.setIgnorePlayerPlaced(!settings.isIgnorePlayerPlaced());
            // Left-click steps forward and right-click back through the sorted profile names.
            case 14 -> settings.cycleProfile(lootService, event.isRightClick() ? -1 : 1);
            case 15 -> {
                // Shift-click uses 20 and right-click negates it: a shift-right-click at 10% gives
                // 10 - 20 = -10, which setFillPercent clamps to 0.
                int step = event.isShiftClick() ? 20 : 5;
                if (event.isRightClick()) {
                    step = -step;
                }
                settings.setFillPercent(settings.getFillPercent() + step);
            }
            // Closing still falls through to save, reload and render.
            case 22 -> player.closeInventory();
            default -> {
                // Returns before saving, so clicks on filler slots write nothing.
                return;
            }
        }
        // The write goes out before reloadPluginData, and render runs last so it draws whatever
        // the settings hold after the reload.
        settings.save();
        plugin.reloadPluginData();
        render(event.getView().getTopInventory());
    }

    private static String boolText(boolean value) {
        return value ? ChatColor.GREEN + "Да" : ChatColor.RED + "Нет";
    }

    private static ItemStack item(Material material, String name, List<String> lore) {
        ItemStack itemStack = new ItemStack(material);
        // Some materials such as air have no meta; their items are returned bare, without name or
        // lore.
        ItemMeta meta = itemStack.getItemMeta();
        if (meta == null) {
            return itemStack;
        }
        meta.setDisplayName(name);
        meta.setLore(new ArrayList<>(lore));
        // Adds every item flag so tooltips show only the name and lore.
        meta.addItemFlags(ItemFlag.values());
        itemStack.setItemMeta(meta);
        return itemStack;
    }
}
