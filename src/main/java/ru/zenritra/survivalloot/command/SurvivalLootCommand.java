/*
 * Handles /survivalloot, whose subcommands have English and Russian aliases, and /random, for both
 * execution and tab completion. A command named "random" is handled first. A bare /survivalloot
 * acts as fill, and anything else dispatches on the lowercased first argument. The player-only
 * actions (random, fill, gui) check the sender type, then the permission. Random and fill then
 * look for the block the player targets within the service's target distance, and that block's
 * state must be a Container. Reload and percent delegate to the plugin, which rebuilds the
 * config-derived state.
 */
package ru.zenritra.survivalloot.command;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.block.Container;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

import ru.zenritra.survivalloot.SurvivalLootPlugin;
import ru.zenritra.survivalloot.loot.LootService;
import ru.zenritra.survivalloot.natural.NaturalLootMenu;

public final class SurvivalLootCommand implements CommandExecutor, TabCompleter {

    private final SurvivalLootPlugin plugin;
    private final NaturalLootMenu naturalLootMenu;
    /**
     * This field is not final, so setLootService can replace it after a reload.
     */
    private LootService lootService;

    public SurvivalLootCommand(SurvivalLootPlugin plugin, LootService lootService, NaturalLootMenu naturalLootMenu) {
        this.plugin = plugin;
        this.lootService = lootService;
        this.naturalLootMenu = naturalLootMenu;
    }

    public void setLootService(LootService lootService) {
        this.lootService = lootService;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Matches on command.getName() rather than the typed label, so aliases of /random land
        // here too. Its arguments are ignored.
        if ("random".equalsIgnoreCase(command.getName())) {
            handleRandom(sender);
            return true;
        }

        // With no arguments, handleFill sees args.length < 2 and falls back to the default
        // profile.
        if (args.length == 0) {
            handleFill(sender, args);
            return true;
        }

        // Locale.ROOT keeps lowercasing independent of the server locale, so "FILL" matches
        // "fill".
        String subCommand = args[0].toLowerCase(Locale.ROOT);
        switch (subCommand) {
            case "fill", "заполнить" -> handleFill(sender, args);
            case "reload", "перезагрузить" -> handleReload(sender);
            case "percent", "процент", "заполненность" -> handlePercent(sender, args);
            case "gui", "гуи", "nloot" -> handleNaturalGui(sender);
            // Returning true afterwards means Bukkit does not also print the plugin.yml usage
            // text.
            default -> sendUsage(sender, label);
        }
        return true;
    }

    private void handleRandom(CommandSender sender) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(ChatColor.RED + "Эту команду может использовать только игрок.");
            return;
        }
        if (!player.hasPermission("survivalloot.random")) {
            player.sendMessage(ChatColor.RED + "У вас нет прав на использование /random.");
            return;
        }

        // getTargetBlockExact returns null when no block lies within the distance, which is
        // handled just below.
        Block target = player.getTargetBlockExact(lootService.getTargetDistance());
        if (target == null) {
            player.sendMessage(ChatColor.YELLOW + "Наведитесь на контейнер (сундук, бочка, шалкер и т.д.) и повторите.");
            return;
        }

        if (!(target.getState() instanceof Container container)) {
            player.sendMessage(ChatColor.YELLOW + "Выбранный блок не является контейнером.");
            return;
        }

        // The count returned by the service is shown to the player as the number of filled slots.
        int placedItems = lootService.fillInventoryCompletelyRandom(container.getInventory());
        player.sendMessage(ChatColor.GREEN + "Контейнер заполнен абсолютно случайным лутом. Заполнено слотов: " + placedItems + ".");
    }

    private void handleFill(CommandSender sender, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(ChatColor.RED + "Эту команду может использовать только игрок.");
            return;
        }
        if (!player.hasPermission("survivalloot.fill")) {
            player.sendMessage(ChatColor.RED + "У вас нет прав на использование этой команды.");
            return;
        }

        // The profile is resolved before the block lookup, so an unknown name fails early. A null
        // result is treated as unknown, and the valid names are listed.
        String requestedProfile = args.length >= 2 ? args[1] : lootService.getDefaultProfile();
        String resolvedProfile = lootService.resolveProfileName(requestedProfile);
        if (resolvedProfile == null) {
            player.sendMessage(ChatColor.RED + "Неизвестный профиль. Доступно: " + String.join(", ", lootService.getProfileNames()));
            return;
        }

        Block target = player.getTargetBlockExact(lootService.getTargetDistance());
        if (target == null) {
            player.sendMessage(ChatColor.YELLOW + "Наведитесь на контейнер (сундук, бочка, шалкер и т.д.) и повторите.");
            return;
        }

        if (!(target.getState() instanceof Container container)) {
            player.sendMessage(ChatColor.YELLOW + "Выбранный блок не является контейнером.");
            return;
        }

        int placedItems = lootService.fillInventory(container.getInventory(), resolvedProfile);
        player.sendMessage(ChatColor.GREEN + "Контейнер заполнен профилем '" + resolvedProfile + "'. Заполнено слотов: " + placedItems + ".");
    }

    private void handleReload(CommandSender sender) {
        // There is no player check, so the console can reload as well.
        if (!sender.hasPermission("survivalloot.reload")) {
            sender.sendMessage(ChatColor.RED + "У вас нет прав на перезагрузку плагина.");
            return;
        }

        plugin.reloadPluginData();
        sender.sendMessage(ChatColor.GREEN + "Конфигурация SurvivalLoot перезагружена.");
    }

    private void handlePercent(CommandSender sender, String[] args) {
        if (!sender.hasPermission("survivalloot.percent")) {
            sender.sendMessage(ChatColor.RED + "У вас нет прав на изменение заполненности сундука.");
            return;
        }

        // With no value given, only the service's current percent and the usage are shown.
        if (args.length < 2) {
            sender.sendMessage(ChatColor.YELLOW + "Текущий процент заполненности: " + ChatColor.GOLD + lootService.getFillPercent() + "%");
            sender.sendMessage(ChatColor.GRAY + "Использование: /survivalloot percent <0-100>");
            return;
        }

        int requestedPercent;
        try {
            requestedPercent = Integer.parseInt(args[1]);
        } catch (NumberFormatException exception) {
            sender.sendMessage(ChatColor.RED + "Введите число от 0 до 100.");
            return;
        }

        // Out-of-range input is rejected here, so "150" gives an error instead of being clamped to
        // 100 by updateFillPercent. Non-numeric text such as "abc" was already caught by parseInt.
        if (requestedPercent < 0 || requestedPercent > 100) {
            sender.sendMessage(ChatColor.RED + "Процент должен быть в диапазоне от 0 до 100.");
            return;
        }

        // The value is echoed back from the plugin after it has been saved and reloaded.
        int appliedPercent = plugin.updateFillPercent(requestedPercent);
        sender.sendMessage(ChatColor.GREEN + "Процент заполненности обновлен: " + appliedPercent + "%.");
    }

    private void handleNaturalGui(CommandSender sender) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(ChatColor.RED + "Эту команду может использовать только игрок.");
            return;
        }
        if (!player.hasPermission("survivalloot.natural.gui")) {
            player.sendMessage(ChatColor.RED + "У вас нет прав на открытие GUI натурального лута.");
            return;
        }

        naturalLootMenu.open(player);
    }

    private static void sendUsage(CommandSender sender, String label) {
        sender.sendMessage(ChatColor.YELLOW + "Использование:");
        sender.sendMessage(ChatColor.GRAY + "/" + label + " fill [profile]");
        sender.sendMessage(ChatColor.GRAY + "/" + label + " заполнить [profile]");
        sender.sendMessage(ChatColor.GRAY + "/" + label + " reload");
        sender.sendMessage(ChatColor.GRAY + "/" + label + " перезагрузить");
        sender.sendMessage(ChatColor.GRAY + "/" + label + " percent <0-100>");
        sender.sendMessage(ChatColor.GRAY + "/" + label + " процент <0-100>");
        sender.sendMessage(ChatColor.GRAY + "/" + label + " gui");
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // /random takes no arguments, so it offers no suggestions.
        if ("random".equalsIgnoreCase(command.getName())) {
            return Collections.emptyList();
        }

        // While the first word is still empty, startsWith("") is true, so every alias is
        // suggested.
        if (args.length == 1) {
            return partialMatches(args[0], List.of("fill", "reload", "percent", "gui", "заполнить", "перезагрузить", "процент", "заполненность", "гуи", "nloot"));
        }

        // Profile suggestions appear only after the fill aliases. The names are copied into a new
        // list before filtering.
        if (args.length == 2 && ("fill".equalsIgnoreCase(args[0]) || "заполнить".equalsIgnoreCase(args[0]))) {
            return partialMatches(args[1], new ArrayList<>(lootService.getProfileNames()));
        }

        if (args.length == 2 && ("percent".equalsIgnoreCase(args[0])
                || "процент".equalsIgnoreCase(args[0])
                || "заполненность".equalsIgnoreCase(args[0]))) {
            // These are preset suggestions only: handlePercent accepts any whole number from 0 to
            // 100.
            return partialMatches(args[1], List.of("25", "35", "50", "65", "75", "85"));
        }

        return Collections.emptyList();
    }

    /**
     * Filters by prefix without regard to case but returns the options in their original case and
     * order. For example, "PE" yields "percent", and "" yields every option.
     */
    private static List<String> partialMatches(String input, List<String> options) {
        String normalizedInput = input.toLowerCase(Locale.ROOT);
        List<String> completions = new ArrayList<>();
        for (String option : options) {
            if (option.toLowerCase(Locale.ROOT).startsWith(normalizedInput)) {
                completions.add(option);
            }
        }
        return completions;
    }
}
