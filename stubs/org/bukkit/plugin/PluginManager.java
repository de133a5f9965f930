// Stand-in for the Bukkit API, which no registry here serves.
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {
    /** Registers every method of the listener marked with EventHandler. */
    void registerEvents(Listener listener, Plugin plugin);

    void disablePlugin(Plugin plugin);
}
