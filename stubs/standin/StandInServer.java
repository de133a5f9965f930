// Stand-in for a Minecraft server (none can be had here): loads the plug-in from plugin.yml as a server does,
// then plays one player's actions, a line each, from standard input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.block.Container;
import org.bukkit.block.DoubleChest;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class StandInServer implements Server, PluginManager {
    private final PrintStream out;
    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();
    /** The blocks in front of the player, by distance; null is air. */
    final Block[] row = new Block[16];
    final StandInPlayer player = new StandInPlayer(this);
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            print("[Консоль] " + message);
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    };
    private JavaPlugin plugin;
    private boolean enabled = true;

    private StandInServer(PrintStream out) {
        this.out = out;
    }

    /** Reads plugin.yml, creates its main class with its data folder under plugins/ and enables it. */
    @SuppressWarnings("unchecked")
    public static StandInServer start(File folder, PrintStream out) throws Exception {
        StandInServer server = new StandInServer(out);
        Bukkit.setServer(server);
        Map<String, Object> description;
        try (InputStream in = StandInServer.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        server.plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        Map<String, Object> commands = (Map<String, Object>) description.getOrDefault("commands", Map.of());
        server.plugin.init(server, name, new File(folder, "plugins/" + name), commands.keySet());
        server.plugin.onEnable();
        if (!server.enabled) {
            out.println("Плагин " + name + " отключил себя.");
        }
        return server;
    }

    public static void main(String[] args) throws Exception {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        StandInServer server = start(new File(args.length > 0 ? args[0] : "target/server"), out);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null && !line.trim().equals("stop"); ) {
            if (System.console() == null) {
                out.println("> " + line);
            }
            try {
                server.run(line.stripLeading());
            } catch (RuntimeException exception) {
                out.println("Ошибка: " + exception);
            }
        }
    }

    /** Carries out one action of the player or the console. */
    public void run(String line) {
        String[] words = line.split("\\s+");
        switch (words[0]) {
            case "" -> { }
            case "console" -> dispatch(console, line.substring(words[0].length()).trim(), false);
            case "tab" -> dispatch(player, line.substring(5), true);
            case "op", "deop" -> player.op = words[0].equals("op");
            case "place", "generate" -> {
                int distance = Integer.parseInt(words[2]);
                Block previous = row[distance];
                if (words[1].equalsIgnoreCase("double_chest")) {
                    StandInBlock left = new StandInBlock(Material.CHEST);
                    StandInBlock right = new StandInBlock(Material.CHEST);
                    left.inventory = new StandInInventory(54, "LARGE_CHEST",
                            () -> new DoubleChest((InventoryHolder) left.getState(), (InventoryHolder) right.getState()));
                    right.inventory = left.inventory;
                    row[distance] = left;
                    row[distance + 1] = right;
                } else {
                    row[distance] = new StandInBlock(Material.valueOf(words[1].toUpperCase(Locale.ROOT)));
                }
                if (words[0].equals("place")) {
                    BlockPlaceEvent event = new BlockPlaceEvent(row[distance]);
                    callEvent(event);
                    if (event.isCancelled()) {
                        row[distance] = previous;
                    }
                }
            }
            case "open" -> {
                Block target = player.getTargetBlockExact(row.length);
                if (target != null && target.getState() instanceof Container container) {
                    player.openInventory(container.getInventory());
                } else {
                    out.println("Перед игроком нет контейнера.");
                }
            }
            case "click" -> {
                if (player.view == null) {
                    out.println("Ничего не открыто.");
                    return;
                }
                List<String> flags = Arrays.asList(words);
                InventoryClickEvent event = new InventoryClickEvent(player, player.view, Integer.parseInt(words[1]),
                        flags.contains("right"), flags.contains("shift"));
                callEvent(event);
                out.println(event.isCancelled() ? "Клик отменён." : "Клик пропущен.");
                print(event.getView().getTopInventory());
            }
            default -> {
                if (line.startsWith("/")) {
                    dispatch(player, line.substring(1), false);
                } else {
                    out.println("Неизвестное действие: " + line);
                }
            }
        }
    }

    /** Runs a command line without its slash, or prints its tab suggestions; a trailing space starts an empty argument. */
    private void dispatch(CommandSender sender, String text, boolean tab) {
        String[] words = tab ? text.replaceFirst("^/", "").split(" ", -1) : text.split("\\s+");
        PluginCommand command = enabled ? plugin.getCommand(words[0]) : null;
        if (command == null) {
            out.println("Неизвестная команда: " + words[0]);
            return;
        }
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        if (tab) {
            out.println("Подсказки: " + command.getTabCompleter().onTabComplete(sender, command, words[0], args));
        } else {
            // The result of onCommand is dropped and no plugin.yml permission is tested, while a
            // server tests it first and sends the usage text when onCommand returns false.
            command.getExecutor().onCommand(sender, command, words[0], args);
        }
    }

    /** Runs each handler that takes this event, skipping ignoreCancelled ones once it is cancelled. */
    public void callEvent(Event event) {
        // Handlers run in registration order, ignoring priority, and a handler's exception ends
        // the loop as IllegalStateException, whereas a server orders them by EventPriority and
        // logs such an exception, then carries on.
        for (Map.Entry<Listener, Method> handler : handlers) {
            Method method = handler.getValue();
            boolean skip = event.isCancelled() && method.getAnnotation(EventHandler.class).ignoreCancelled();
            if (!skip && method.getParameterTypes()[0].isInstance(event)) {
                try {
                    method.invoke(handler.getKey(), event);
                } catch (InvocationTargetException exception) {
                    throw new IllegalStateException(exception.getCause());
                } catch (ReflectiveOperationException exception) {
                    throw new IllegalStateException(exception);
                }
            }
        }
    }

    @Override
    public void registerEvents(Listener listener, Plugin owner) {
        // Only public methods are found here, while a server also registers private and other
        // declared @EventHandler methods.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(Map.entry(listener, method));
            }
        }
    }

    @Override
    public void disablePlugin(Plugin owner) {
        // Every handler goes, whatever its owner, and the plug-in gets no disable call, unlike a
        // server, which runs onDisable and unregisters only that plug-in's listeners.
        enabled = false;
        handlers.clear();
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // Any size is accepted here, while a server rejects a size that is not a multiple of 9 or
        // exceeds 54.
        return new StandInInventory(size, title, () -> owner);
    }

    /** The block at a distance in front of the player, or null. */
    public Block blockAt(int distance) {
        return row[distance];
    }

    /** Prints a message with its colour codes left out. */
    void print(String message) {
        out.println(message.replaceAll("\u00a7.", ""));
    }

    /** Prints one line a non-empty slot: slot, material, amount, then name and lore where set. */
    void print(Inventory inventory) {
        ItemStack[] items = inventory.getContents();
        print(((StandInInventory) inventory).title + ", слотов " + items.length + ":");
        for (int slot = 0; slot < items.length; slot++) {
            if (items[slot] == null) {
                continue;
            }
            ItemMeta meta = items[slot].getItemMeta();
            String line = "  " + slot + " " + items[slot].getType() + " x" + items[slot].getAmount();
            if (meta != null && meta.getDisplayName() != null) {
                line += " \"" + meta.getDisplayName() + "\"";
            }
            if (meta != null && meta.getLore() != null) {
                line += " " + meta.getLore();
            }
            print(line);
        }
    }
}
