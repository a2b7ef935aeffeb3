// Stand-in for the game server's plug-in API, which can't be had here: a connected player, who holds every permission as an op.
package org.bukkit.entity;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

public class Player extends CommandSender {
    private final Inventory inventory = new Inventory(36, "Inventory");
    private Inventory openInventory;

    public Player(Server server, String name) {
        super(server, name);
    }

    @Override
    public void sendMessage(String message) {
        server.print("[" + getName() + "] " + message);
    }

    public void kickPlayer(String message) {
        server.print(getName() + " was kicked: " + message);
        server.leave(this);
    }

    /**
     * The permission argument is ignored here; Bukkit checks that node and its default rather than
     * op status alone.
     */
    public boolean hasPermission(String permission) {
        return server.isOp(getName());
    }

    public boolean performCommand(String commandLine) {
        return server.dispatchCommand(this, commandLine);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public void openInventory(Inventory inventory) {
        openInventory = inventory;
    }

    public void closeInventory() {
        openInventory = null;
    }

    public Inventory getOpenInventory() {
        return openInventory;
    }
}
