// Stand-in for the game server's plug-in API, which can't be had here: the item types the plug-in names.
package org.bukkit;

public enum Material {
    DIAMOND, COMPASS, BOOK, PAPER, STAINED_GLASS_PANE, ENCHANTED_BOOK, EMERALD_BLOCK, BARRIER, SIGN, REDSTONE, REDSTONE_BLOCK
}
