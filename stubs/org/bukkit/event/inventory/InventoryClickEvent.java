// Stand-in for the game server's plug-in API, which can't be had here: a click while a player has a menu open.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent {
    private final Inventory inventory;
    private final Inventory clickedInventory;
    private final Player whoClicked;
    private final ItemStack currentItem;
    private boolean cancelled;

    public InventoryClickEvent(Inventory inventory, Inventory clickedInventory, Player whoClicked, ItemStack currentItem) {
        this.inventory = inventory;
        this.clickedInventory = clickedInventory;
        this.whoClicked = whoClicked;
        this.currentItem = currentItem;
    }

    public Inventory getInventory() {
        return inventory;
    }

    /** The menu or the player's own inventory below it; null for a click outside both. */
    public Inventory getClickedInventory() {
        return clickedInventory;
    }

    public Player getWhoClicked() {
        return whoClicked;
    }

    public ItemStack getCurrentItem() {
        return currentItem;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
