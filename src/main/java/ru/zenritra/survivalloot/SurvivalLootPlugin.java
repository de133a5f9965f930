/*
 * Starts the plugin. It writes the default config if none exists, then builds the loot service,
 * natural-loot settings, menu and command handler, each from the objects made before it. It binds
 * one handler to both commands and registers the container listener and the menu for events.
 * Config reloads and fill-percent changes also go through this class, so the config, the service
 * and the settings are refreshed together.
 */
package ru.zenritra.survivalloot;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

import ru.zenritra.survivalloot.command.SurvivalLootCommand;
import ru.zenritra.survivalloot.loot.LootService;
import ru.zenritra.survivalloot.natural.NaturalContainerListener;
import ru.zenritra.survivalloot.natural.NaturalLootMenu;
import ru.zenritra.survivalloot.natural.NaturalLootSettings;

public final class SurvivalLootPlugin extends JavaPlugin {

    private LootService lootService;
    private NaturalLootSettings naturalLootSettings;
    private NaturalLootMenu naturalLootMenu;
    private SurvivalLootCommand survivalLootCommand;

    @Override
    public void onEnable() {
        saveDefaultConfig();

        this.lootService = new LootService(this);
        this.naturalLootSettings = new NaturalLootSettings(this);
        // The settings reload takes the loot service, so the service has to be built first.
        this.naturalLootSettings.reload(getConfig(), lootService);

        this.naturalLootMenu = new NaturalLootMenu(this, lootService, naturalLootSettings);
        this.survivalLootCommand = new SurvivalLootCommand(this, lootService, naturalLootMenu);

        PluginCommand command = getCommand("survivalloot");
        PluginCommand randomCommand = getCommand("random");
        // If either command is missing from plugin.yml, the plugin disables itself and returns
        // before any executor or listener is registered.
        if (command == null || randomCommand == null) {
            getLogger().severe("Команды не найдены в plugin.yml. Плагин будет отключён.");
            getServer().getPluginManager().disablePlugin(this);
            return;
        }

        command.setExecutor(survivalLootCommand);
        command.setTabCompleter(survivalLootCommand);
        randomCommand.setExecutor(survivalLootCommand);
        randomCommand.setTabCompleter(survivalLootCommand);

        getServer().getPluginManager().registerEvents(new NaturalContainerListener(this, lootService, naturalLootSettings), this);
        getServer().getPluginManager().registerEvents(naturalLootMenu, this);
        getLogger().info("SurvivalLoot успешно включен.");
    }

    /**
     * Order matters: the config is re-read from disk first, then the service reloads from it, then
     * the settings, which are also given the service.
     */
    public void reloadPluginData() {
        reloadConfig();
        lootService.reload(getConfig());
        naturalLootSettings.reload(getConfig(), lootService);
        survivalLootCommand.setLootService(lootService);
    }

    /**
     * Clamps the value to 0–100, so 150 becomes 100 and -5 becomes 0. It saves the config, then
     * reloads so the live service picks up the new value, and returns the clamped number.
     */
    public int updateFillPercent(int requestedPercent) {
        int normalizedPercent = Math.max(0, Math.min(100, requestedPercent));
        getConfig().set("settings.fill-percent", normalizedPercent);
        saveConfig();
        reloadPluginData();
        return normalizedPercent;
    }
}
