// Stand-in for the Bukkit API, which no registry here serves.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

/** A plug-in's main class; the server creates it from plugin.yml and calls init, then onEnable. */
public abstract class JavaPlugin implements Plugin {
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private Server server;
    private String name;
    private File configFile;
    private FileConfiguration config;

    public final void init(Server server, String name, File dataFolder, Collection<String> commandNames) {
        this.server = server;
        this.name = name;
        this.configFile = new File(dataFolder, "config.yml");
        for (String commandName : commandNames) {
            commands.put(commandName.toLowerCase(Locale.ROOT), new PluginCommand(commandName));
        }
    }

    public void onEnable() {
    }

    @Override
    public final String getName() {
        return name;
    }

    public final Server getServer() {
        return server;
    }

    public final Logger getLogger() {
        return Logger.getLogger(name);
    }

    /** The command declared in plugin.yml, or null. */
    public PluginCommand getCommand(String commandName) {
        return commands.get(commandName.toLowerCase(Locale.ROOT));
    }

    /** Copies the jar's config.yml into the data folder unless a file is already there. */
    public void saveDefaultConfig() {
        if (configFile.exists()) {
            return;
        }
        try (InputStream resource = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            Files.createDirectories(configFile.getParentFile().toPath());
            Files.copy(resource, configFile.toPath());
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    /**
     * Unlike Bukkit, which also sets the jar's config.yml as defaults and only logs a file it
     * cannot read, this loads just the data folder's file and throws UncheckedIOException on a
     * read error.
     */
    public void reloadConfig() {
        config = new FileConfiguration();
        try {
            if (configFile.exists()) {
                config.load(configFile);
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    /**
     * Bukkit logs a failed save, while this throws UncheckedIOException instead.
     */
    public void saveConfig() {
        try {
            Files.createDirectories(configFile.getParentFile().toPath());
            getConfig().save(configFile);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}
