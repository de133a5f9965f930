// Stand-in for the Bukkit API, which no registry here serves.
package org.bukkit.configuration;

import java.util.Set;

/** Values under dotted paths such as "settings.fill-percent"; each getter returns def when the path is absent. */
public interface ConfigurationSection {
    Set<String> getKeys(boolean deep);

    ConfigurationSection getConfigurationSection(String path);

    boolean getBoolean(String path, boolean def);

    int getInt(String path, int def);

    double getDouble(String path, double def);

    String getString(String path, String def);

    void set(String path, Object value);
}
