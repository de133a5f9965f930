// Stand-in for the Bukkit API, which no registry here serves.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.Yaml;

/** A YAML file as nested maps; a section handed out shares its map with the file. */
@SuppressWarnings("unchecked")
public class FileConfiguration implements ConfigurationSection {
    private final Map<String, Object> values;

    public FileConfiguration() {
        this(new LinkedHashMap<>());
    }

    private FileConfiguration(Map<String, Object> values) {
        this.values = values;
    }

    public void load(File file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            Map<String, Object> loaded = new Yaml().load(reader);
            values.clear();
            if (loaded != null) {
                values.putAll(loaded);
            }
        }
    }

    /**
     * SnakeYAML's default dump style writes leaf sections inline in braces, which the menu test
     * matches; Bukkit's YamlConfiguration writes block style.
     */
    public void save(File file) throws IOException {
        Files.writeString(file.toPath(), new Yaml().dump(values));
    }

    private Object get(String path) {
        Object value = values;
        for (String key : path.split("\\.")) {
            if (!(value instanceof Map<?, ?> map)) {
                return null;
            }
            value = map.get(key);
        }
        return value;
    }

    /** Only the keys of this section itself: the plug-in never asks for deep ones. */
    @Override
    public Set<String> getKeys(boolean deep) {
        return new LinkedHashSet<>(values.keySet());
    }

    @Override
    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof Map<?, ?> map ? new FileConfiguration((Map<String, Object>) map) : null;
    }

    @Override
    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean value ? value : def;
    }

    @Override
    public int getInt(String path, int def) {
        return get(path) instanceof Number value ? value.intValue() : def;
    }

    @Override
    public double getDouble(String path, double def) {
        return get(path) instanceof Number value ? value.doubleValue() : def;
    }

    @Override
    public String getString(String path, String def) {
        Object value = get(path);
        return value == null ? def : value.toString();
    }

    /**
     * A null value is stored as a null entry here, where Bukkit's set removes the key.
     */
    @Override
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> section = values;
        for (int i = 0; i < keys.length - 1; i++) {
            section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
        }
        section.put(keys[keys.length - 1], value);
    }
}
