// Stand-in for a Minecraft server's player (none can be had here): permissions, line of sight and an open view.
package standin;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

final class StandInPlayer implements Player {
    private final StandInServer server;
    private final Inventory ownInventory = new StandInInventory(36, "Player", () -> null);
    /** An op has every permission, anyone else none. */
    boolean op = true;
    InventoryView view;

    StandInPlayer(StandInServer server) {
        this.server = server;
    }

    @Override
    public void sendMessage(String message) {
        server.print("[Игрок] " + message);
    }

    @Override
    public boolean hasPermission(String name) {
        // The permission name is ignored here, while a server looks each node up, and node
        // defaults can grant a non-op some permissions or deny an op some.
        return op;
    }

    @Override
    public Block getTargetBlockExact(int maxDistance) {
        for (int distance = 1; distance <= maxDistance && distance < server.row.length; distance++) {
            if (server.row[distance] != null) {
                return server.row[distance];
            }
        }
        return null;
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        InventoryOpenEvent event = new InventoryOpenEvent(inventory);
        server.callEvent(event);
        if (event.isCancelled()) {
            server.print("Открытие отменено.");
            return null;
        }
        view = new InventoryView() {
            @Override
            public Inventory getTopInventory() {
                return inventory;
            }

            @Override
            public Inventory getBottomInventory() {
                return ownInventory;
            }

            @Override
            public String getTitle() {
                return ((StandInInventory) inventory).title;
            }
        };
        server.print(inventory);
        return view;
    }

    @Override
    public void closeInventory() {
        view = null;
    }
}
