// Stand-in for the Bukkit API, which no registry here serves.
package org.bukkit.event;

/** Every event the plug-in handles can be cancelled, so the stand-in keeps that state here. */
public abstract class Event {
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
}
