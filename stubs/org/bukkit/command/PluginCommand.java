// Stand-in for the Bukkit API, which no registry here serves.
package org.bukkit.command;

/** A command declared in plugin.yml; the server runs it through its executor and tab completer. */
public final class PluginCommand extends Command {
    private CommandExecutor executor;
    private TabCompleter completer;

    public PluginCommand(String name) {
        super(name);
    }

    public CommandExecutor getExecutor() {
        // Null until set, whereas Bukkit falls back to the owning plugin.
        return executor;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public TabCompleter getTabCompleter() {
        return completer;
    }

    public void setTabCompleter(TabCompleter completer) {
        this.completer = completer;
    }
}
