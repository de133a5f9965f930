// Stand-in for the Bukkit API, which no registry here serves.
package org.bukkit;

import java.util.Locale;

import org.bukkit.plugin.Plugin;

public final class NamespacedKey {
    private final String namespace;
    private final String key;

    public NamespacedKey(Plugin plugin, String key) {
        this.namespace = plugin.getName().toLowerCase(Locale.ROOT);
        // Unlike Bukkit, no check rejects invalid key characters.
        this.key = key.toLowerCase(Locale.ROOT);
    }

    @Override
    public String toString() {
        return namespace + ":" + key;
    }
}
