/*
 * Runs a Bukkit plugin that kicks every player and reloads the server in one of three ways: after
 * a configurable per-second auto countdown, after a fixed ten-second manual countdown, or at once.
 * Commands and a clickable chest menu start, stop and inspect those countdowns. Repeating sync
 * tasks fire every 20 ticks and decrement the static counters stime (auto) and time (manual), send
 * a configured chat message at set values, and reload when the counter hits 0. The commands change
 * those counters and cancel tasks by the ids kept in autoTaskId, autoTimerTaskId and reloadTaskId.
 * The auto count can be driven by the task onEnable starts or by one AutoTimer starts, and both
 * share stime, so a counter must be set before its task is scheduled and stale tasks cancelled
 * before new ones start. The menu built by EasyGUI is recognised by its title in onInventoryClick,
 * which turns item clicks into the same commands, run as the clicking player.
 */
package me.elmevia.easyserverreload;

import java.util.ArrayList;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class Easyserverreload extends JavaPlugin implements Listener {

    /**
     * Seconds left on the auto countdown, shared by both auto tasks and read by ReloadCheck,
     * ReloadStop and ReloadStart. A value above 0 means counting, 0 means stopped by a command,
     * and -1 means idle, because the tasks stop decrementing there. The initial value is
     * overwritten from config in onEnable before any task reads it.
     */
    public static int stime = 9999999;
    /**
     * Id of the auto task started in onEnable; that task cancels itself by this id on reaching 0,
     * and ReloadStop and ReloadStart cancel it too.
     */
    public static int autoTaskId;
    /**
     * Id of the auto task started by AutoTimer, cancelled alongside autoTaskId because either task
     * may be the one running.
     */
    private static int autoTimerTaskId;

    /**
     * Reports whether the text parses as a base-10 int by attempting the parse and treating
     * NumberFormatException as false. Out-of-range numbers such as "3000000000" also return false,
     * as does null, since parseInt throws the same exception for it.
     */
    public static boolean isInt(String value) {
        try {
            Integer.parseInt(value);
            return true;
        }catch(NumberFormatException nfe) {
            return false;
        }
    }

    @Override
    public void onEnable() {
        // Writes the bundled config.yml to the data folder only if none exists yet, so the config
        // reads below find every key; saveConfig then writes the loaded config back.
        this.saveDefaultConfig();
        this.saveConfig();
        getLogger().info("Plugin has been Enabled!");
        // Without this registration onInventoryClick would never receive clicks, and the EasyGUI
        // menu items would do nothing.
        Bukkit.getServer().getPluginManager().registerEvents(this, this);
        // Marks the manual countdown as not running, overriding the field's starting value of 11,
        // so ReloadStop reload reports an error until Timer actually starts one.
        time = 0;

        // Loaded before scheduling because the task's first run comes with zero delay and
        // decrements immediately.
        stime = getConfig().getInt("config.auto-timer");
        // Delay 0 and period 20 ticks make one run per second at normal tick rate, so stime counts
        // seconds. For example, with auto-timer 60 the first run sets stime to 59 and run 60 sets
        // it to 0 and reloads, about 59 seconds after enabling.
        autoTaskId = Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {

            @Override
            public void run() {

                // Stops at -1 so an idle timer stays put. With auto-timer 0 the first run takes
                // stime to -1 and the task then only ticks without effect; an auto-timer of -1
                // never moves at all.
                if (stime != -1) {
                    stime --;
                }

                // True only on the first run, when stime is one below the configured value; the
                // config is re-read each tick. The -1 guard matters when auto-timer is 0: stime
                // becomes -1, so stime + 1 equals 0 and would otherwise send the confirmation for
                // a timer that never counts.
                if (stime != -1 && stime + 1 == getConfig().getInt("config.auto-timer")) {
                    for (Player p : Bukkit.getOnlinePlayers()) {
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.prefix")) + ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.timer-confirm")));
                    }
                }

                // At one run per second, 10800, 1800 and 900 are three hours, thirty minutes and
                // fifteen minutes left; each fires only if the configured start is above that
                // value.
                if (stime == 10800) {
                    for (Player p : Bukkit.getOnlinePlayers()) {
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.prefix")) + ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.three-hours")));
                    }
                }
                if (stime == 1800) {
                    for (Player p : Bukkit.getOnlinePlayers()) {
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.prefix")) + ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.thirty-mins")));
                    }
                }

                if (stime == 900) {
                    for (Player p : Bukkit.getOnlinePlayers()) {
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.prefix")) + ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.fifteen-mins")));
                    }
                }

                // The last ten runs each send their own config message, counting down to the
                // reload.
                if (stime == 10) {
                    for (Player p : Bukkit.getOnlinePlayers()) {
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.prefix")) + ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.ten-seconds")));
                    }
                }
                if (stime == 9) {
                    for (Player p : Bukkit.getOnlinePlayers()) {
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.prefix")) + ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.nine-seconds")));
                    }
                }
                if (stime == 8) {
                    for (Player p : Bukkit.getOnlinePlayers()) {
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.prefix")) + ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.eight-seconds")));
                    }
                }
                if (stime == 7) {
                    for (Player p : Bukkit.getOnlinePlayers()) {
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.prefix")) + ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.seven-seconds")));
                    }
                }
                if (stime == 6) {
                    for (Player p : Bukkit.getOnlinePlayers()) {
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.prefix")) + ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.six-seconds")));
                    }
                }
                if (stime == 5) {
                    for (Player p : Bukkit.getOnlinePlayers()) {
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.prefix")) + ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.five-seconds")));
                    }
                }
                if (stime == 4) {
                    for (Player p : Bukkit.getOnlinePlayers()) {
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.prefix")) + ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.four-seconds")));
                    }
                }
                if (stime == 3) {
                    for (Player p : Bukkit.getOnlinePlayers()) {
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.prefix")) + ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.three-seconds")));
                    }
                }
                if (stime == 2) {
                    for (Player p : Bukkit.getOnlinePlayers()) {
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.prefix")) + ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.two-seconds")));
                    }
                }
                if (stime == 1) {
                    for (Player p : Bukkit.getOnlinePlayers()) {
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.prefix")) + ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.one-seconds")));
                    }
                }

                if (stime == 0) {
                    // Cancels this task first so it stops repeating once the reload starts;
                    // otherwise it would keep ticking with stime resting at -1.
                    Bukkit.getScheduler().cancelTask(autoTaskId);
                    // Each player gets the restart message and is then kicked with the configured
                    // kick text before the server reload begins.
                    for (Player p : Bukkit.getOnlinePlayers()) {
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.prefix")) + ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.server-restarting")));
                        p.kickPlayer(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.kick-prefix")) + ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.kick-while-restart")));
                    }
                    getServer().reload();
                }

            }

        }, 0, 20);

    }

    /**
     * Only logs; no counters or task ids are reset here.
     */
    @Override
    public void onDisable() {
        getLogger().info("The Plugin Has Now Been Disabled!");
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // getInventory is the top inventory of the open view, so for this menu it is the chest
        // created by EasyGUI.
        Inventory inv = event.getInventory();

        // The title marks this menu. It must match the title built in EasyGUI exactly, color codes
        // included. Clicks in the player's own inventory below the menu are left alone.
        if (inv.getTitle().equals(ChatColor.RED + "" + ChatColor.BOLD + "EasyReload GUI") && inv.equals(event.getClickedInventory())) {

            // The clicking entity is cast to Player so commands can be dispatched as that player
            // below.
            Player player = (Player) event.getWhoClicked();
            ItemStack item = event.getCurrentItem();

            // Clicks outside the inventory have no item
            if (item == null) {
                return;
            }

            // Each material maps to one command run as the player, so that player's own
            // permissions still apply to it. Cancelling keeps the item from being taken out of the
            // menu, and the menu is closed after the command runs. The branches test distinct
            // materials, so at most one matches a click.
            if (item.getType() == Material.DIAMOND) {
                player.performCommand("QuickReload");
                event.setCancelled(true);
                player.closeInventory();
            }
            if (item.getType() == Material.COMPASS) {
                player.performCommand("EasyReload");
                event.setCancelled(true);
                player.closeInventory();
            }
            if (item.getType() == Material.BOOK) {
                player.performCommand("esrversion");
                event.setCancelled(true);
                player.closeInventory();
            }
            if (item.getType() == Material.PAPER) {
                player.performCommand("esrconfig");
                event.setCancelled(true);
                player.closeInventory();
            }
            // Filler panes only cancel the click, leaving the menu open.
            if (item.getType() == Material.STAINED_GLASS_PANE) {
                event.setCancelled(true);
            }
            // The help item runs the server's help for this plugin but keeps the menu open.
            if (item.getType() == Material.ENCHANTED_BOOK) {
                player.performCommand("help EasyServerReload");
                event.setCancelled(true);
            }
            if (item.getType() == Material.SIGN) {
                player.performCommand("ReloadCheck");
                event.setCancelled(true);
                player.closeInventory();
            }
            if (item.getType() == Material.BARRIER) {
                // The argument reaches onCommand's ReloadStop branch and is matched
                // case-insensitively there, so this stops only the manual countdown.
                player.performCommand("Reloadstop reload");
                event.setCancelled(true);
                player.closeInventory();
            }
            // Stops only the auto countdown, via the auto argument.
            if (item.getType() == Material.REDSTONE) {
                player.performCommand("ReloadStop auto");
                event.setCancelled(true);
                player.closeInventory();
            }
            // Stops both countdowns, via the both argument.
            if (item.getType() == Material.REDSTONE_BLOCK) {
                player.performCommand("ReloadStop both");
                event.setCancelled(true);
                player.closeInventory();
            }
            // Restarts the auto countdown from the configured value.
            if (item.getType() == Material.EMERALD_BLOCK) {
                player.performCommand("ReloadStart");
                event.setCancelled(true);
                player.closeInventory();
            }
        }

    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Command names are compared ignoring case; each branch returns, except a ReloadStop with
        // an unrecognised or extra argument, which falls through to the final return false.
        if (cmd.getName().equalsIgnoreCase("ReloadCheck")) {
            if (!(sender instanceof Player)){
                getLogger().info("This Command Can Only Be Run By A Player!");
                // Returning false makes Bukkit print the command's usage text to the sender as
                // well.
                return false;
            }
            Player player = (Player) sender;

            if (!player.hasPermission("esr.reloadcheck")) {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.prefix")) + ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.no-permission-message")));
                return false;

            }

            // Covers both 0 (stopped by a command) and -1 (idle after an auto-timer of 0 or -1),
            // so neither is shown as a time left.
            if (stime <= 0) {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.prefix")) + ChatColor.RED + "Auto reload is disabled!");
                return false;
            }

            // The number shown is raw seconds left, for example 3599 one second after starting a
            // 3600 timer.
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.prefix")) + ChatColor.GREEN + stime + ChatColor.WHITE + "" + ChatColor.BOLD + ", is still left until the server auto reloads!");
            return true;

        }

        if (cmd.getName().equalsIgnoreCase("ReloadStop")) {
            if (!(sender instanceof Player)){
                getLogger().info("This Command Can Only Be Run By A Player!");
                return false;
            }
            Player player = (Player) sender;

            if (!player.hasPermission("esr.reloadstop")) {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.prefix")) + ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.no-permission-message")));
                return false;
            }

            // With no argument the sender gets a usage hint naming the three options.
            if (args.length == 0) {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.prefix")) + ChatColor.RED + "Please specify timer!");
                player.sendMessage(ChatColor.DARK_RED + "Usage: " + ChatColor.RED + "/ReloadStop <Both/Auto/Reload>");
                return false;
            }
            // Only a single argument is handled; more arguments reach the final return false
            // without a message.
            if (args.length == 1) {

                if (args[0].equalsIgnoreCase("auto")) {
                    // Refuses unless the auto countdown is above 0, so stopping an idle or already
                    // stopped timer only reports the error.
                    if (!(stime > 0)) {
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.prefix")) + ChatColor.RED + "Error: The timer isn't not on!");
                        return false;
                    }

                    // Both auto task ids are cancelled, since either onEnable's or AutoTimer's
                    // task may be the one counting.
                    Bukkit.getScheduler().cancelTask(autoTimerTaskId);
                    Bukkit.getScheduler().cancelTask(autoTaskId);
                    // Setting 0 makes ReloadCheck report the timer as off and lets ReloadStart
                    // begin a fresh one.
                    stime = 0;
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.prefix")) + ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.timer-stopped")));
                    // The broadcast goes to everyone only when the matching config flag is true;
                    // <sender> in the text is replaced by the sender's name before colour codes
                    // are translated.
                    if (getConfig().getBoolean("config.send-all-allow-auto") == true) {
                        Bukkit.getServer().broadcastMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.prefix")) + ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.send-all-auto").replace("<sender>", sender.getName())));
                    }
                    return true;
                }

                if (args[0].equalsIgnoreCase("reload")) {
                    // time is above 0 only while a Timer countdown is running: Timer sets it to
                    // 11, and it ends at 0 when that task reloads or is stopped.
                    if (!(time > 0)) {
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.prefix")) + ChatColor.RED + "Error: The timer isn't not on!");
                        return false;
                    }

                    Bukkit.getScheduler().cancelTask(reloadTaskId);
                    time = 0;
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.prefix")) + ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.timer-stopped")));
                    if (getConfig().getBoolean("config.send-all-allow") == true) {
                        Bukkit.getServer().broadcastMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.prefix")) + ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.send-all").replace("<sender>", sender.getName())));
                    }
                    return true;
                }

                // Unlike auto and reload, this option has no running check: it cancels all three
                // tasks and zeroes both counters whatever their state.
                if (args[0].equalsIgnoreCase("both")) {
                    Bukkit.getScheduler().cancelTask(reloadTaskId);
                    Bukkit.getScheduler().cancelTask(autoTaskId);
                    Bukkit.getScheduler().cancelTask(autoTimerTaskId);
                    stime = 0;
                    time = 0;
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.prefix")) + ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.timers-stopped")));
                    if (getConfig().getBoolean("config.send-all-allow-both") == true) {
                        Bukkit.getServer().broadcastMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.prefix")) + ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.send-all-both").replace("<sender>", sender.getName())));
                    }
                    return true;
                }

            }

        }

        if (cmd.getName().equalsIgnoreCase("ReloadStart")) {
            if (!(sender instanceof Player)){
                getLogger().info("This Command Can Only Be Run By A Player!");
                return false;
            }
            Player player = (Player) sender;

            if (!player.hasPermission("esr.reloadstart")) {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.prefix")) + ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.no-permission-message")));
                return false;
            }

            // Only one auto task may run. Two tasks would each decrement the shared stime, so it
            // would drop by 2 a second and reload in half the configured time. A task left resting
            // at -1 still runs, so both ids are cancelled before the new one starts.
            if (stime > 0) {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.prefix")) + ChatColor.RED + "The auto timer is already on!!!");
                return false;
            }

            // stime is loaded before AutoTimer schedules its task because that task's first run,
            // with no delay, decrements immediately. An auto-timer of 0 or below starts a task
            // that only idles.
            stime = getConfig().getInt("config.auto-timer");
            Bukkit.getScheduler().cancelTask(autoTaskId);
            Bukkit.getScheduler().cancelTask(autoTimerTaskId);
            AutoTimer();
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.prefix")) + ChatColor.GREEN + "You have now enabled the auto timer!");
            return true;

        }

        if (cmd.getName().equalsIgnoreCase("EasyGUI")) {
            if (!(sender instanceof Player)){
                getLogger().info("This Command Can Only Be Run By A Player!");
                return false;
            }
            Player player = (Player) sender;
            if (!player.hasPermission("esr.gui")) {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.prefix")) + ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.no-permission-message")));
                return false;
            }

            // 27 slots make three rows of nine. The title must equal the string onInventoryClick
            // checks, or clicks in this menu are ignored.
            Inventory gui = Bukkit.createInventory(null, 27, ChatColor.RED + "" + ChatColor.BOLD + "EasyReload GUI");

            ItemStack quickreload = new ItemStack(Material.DIAMOND);
            ItemStack easyreload = new ItemStack(Material.COMPASS);
            ItemStack esrversion = new ItemStack(Material.BOOK);
            ItemStack configrl = new ItemStack(Material.PAPER);
            ItemStack decor = new ItemStack(Material.STAINED_GLASS_PANE);
            ItemStack help = new ItemStack(Material.ENCHANTED_BOOK);
            ItemStack reloadstart = new ItemStack(Material.EMERALD_BLOCK);
            ItemStack reloadstop = new ItemStack(Material.BARRIER);
            ItemStack reloadcheck = new ItemStack(Material.SIGN);
            ItemStack areloadstop = new ItemStack(Material.REDSTONE);
            ItemStack breloadstop = new ItemStack(Material.REDSTONE_BLOCK);

            // The lore lines are attached only to the help item.
            ArrayList<String> lore = new ArrayList<>();

            lore.add(ChatColor.GREEN + "" + ChatColor.BOLD + "Quick Reload: Option to reload the server without the countdown!");
            lore.add(ChatColor.GREEN + "" + ChatColor.BOLD + "Easy Reload: Start Easy Reload!");
            lore.add(ChatColor.GREEN + "" + ChatColor.BOLD + "EsrConfig: Reloads the configuration file!");
            lore.add(ChatColor.GREEN + "" + ChatColor.BOLD + "EsrVersion: Gets the plugin version");


            // Item meta edits take effect only once written back with setItemMeta further down.
            ItemMeta helpMeta = help.getItemMeta();
            ItemMeta decorMeta = decor.getItemMeta();
            ItemMeta quickreloadMeta = quickreload.getItemMeta();
            ItemMeta easyreloadMeta = easyreload.getItemMeta();
            ItemMeta esrversionMeta = esrversion.getItemMeta();
            ItemMeta configrlMeta = configrl.getItemMeta();
            ItemMeta reloadstartMeta = reloadstart.getItemMeta();
            ItemMeta reloadstopMeta = reloadstop.getItemMeta();
            ItemMeta reloadcheckMeta = reloadcheck.getItemMeta();
            ItemMeta areloadstopMeta = areloadstop.getItemMeta();
            ItemMeta breloadstopMeta = breloadstop.getItemMeta();

            // Display names for the command items come from config with & colour codes translated;
            // the help and filler names are fixed.
            quickreloadMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.quickreload-name")));
            esrversionMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.esrversion-name")));
            easyreloadMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.easyreload-name")));
            configrlMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.esrconfig-name")));
            reloadcheckMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.reloadcheck-name")));
            reloadstartMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.reloadstart-name")));
            reloadstopMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.reloadstop-name")));
            areloadstopMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.a-reloadstop-name")));
            breloadstopMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.b-reloadstop-name")));

            decorMeta.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "EasyReload GUI");
            helpMeta.setDisplayName(ChatColor.YELLOW + "" + ChatColor.BOLD + ">>" + ChatColor.AQUA + "" + ChatColor.BOLD + "Help" + ChatColor.YELLOW + "" + ChatColor.BOLD + "<<");
            helpMeta.setLore(lore);

            quickreload.setItemMeta(quickreloadMeta);
            easyreload.setItemMeta(easyreloadMeta);
            configrl.setItemMeta(configrlMeta);
            esrversion.setItemMeta(esrversionMeta);
            help.setItemMeta(helpMeta);
            decor.setItemMeta(decorMeta);
            reloadcheck.setItemMeta(reloadcheckMeta);
            reloadstart.setItemMeta(reloadstartMeta);
            reloadstop.setItemMeta(reloadstopMeta);
            areloadstop.setItemMeta(areloadstopMeta);
            breloadstop.setItemMeta(breloadstopMeta);

            // Sent before the menu opens; the config text follows the fixed "Loading " prefix.
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.prefix")) + ChatColor.RED + "Loading " + ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.gui-loading")));

            // The menu is opened first and its slots filled afterwards on the same inventory
            // object.
            player.openInventory(gui);

            // Row one holds version, easy reload, help, config reload and quick reload at even
            // slots with panes between. Row two has stop reload at slot 9 and stop auto at 17. Row
            // three has start at 20, stop both at 22 and check at 24. Every slot holds an item
            // whose material onInventoryClick handles.
            gui.setItem(0, esrversion);
            gui.setItem(1, decor);
            gui.setItem(2, easyreload);
            gui.setItem(3, decor);
            gui.setItem(4, help);
            gui.setItem(5, decor);
            gui.setItem(6, configrl);
            gui.setItem(7, decor);
            gui.setItem(8, quickreload);
            gui.setItem(9, reloadstop);
            gui.setItem(10, decor);
            gui.setItem(11, decor);
            gui.setItem(12, decor);
            gui.setItem(13, decor);
            gui.setItem(14, decor);
            gui.setItem(15, decor);
            gui.setItem(16, decor);
            gui.setItem(17, areloadstop);
            gui.setItem(18, decor);
            gui.setItem(19, decor);
            gui.setItem(20, reloadstart);
            gui.setItem(21, decor);
            gui.setItem(22, breloadstop);
            gui.setItem(23, decor);
            gui.setItem(24, reloadcheck);
            gui.setItem(25, decor);
            gui.setItem(26, decor);
            return true;
        }

        if (cmd.getName().equalsIgnoreCase("EsrConfig")) {
            if (!(sender instanceof Player)){
                getLogger().info("This Command Can Only Be Run By A Player!");
                return false;
            }
            Player player = (Player) sender;
            if (!player.hasPermission("esr.cr")){
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.prefix")) + ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.no-permission-message")));
                return false;
            }
            // The confirmation is read after the reload, so it shows the new text. A running auto
            // countdown keeps its current stime, but its first-run confirmation check compares
            // against the reloaded auto-timer value.
            reloadConfig();
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.prefix")) + ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.config-reloaded")));
            return true;
        }

        if (cmd.getName().equalsIgnoreCase("EsrVersion")) {
            if (!(sender instanceof Player)){
                getLogger().info("This Command Can Only Be Run By A Player!");
                return false;
            }
            Player player = (Player) sender;
            if (!player.hasPermission("esr.version")){
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.prefix")) + ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.no-permission-message")));
                return false;
            }
            
                player.sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + "-------------" + ChatColor.RED + "" + ChatColor.BOLD + "EasyServerReload" + ChatColor.GOLD + "" + ChatColor.BOLD + "-------------");
                // The version comes from the plugin's description file via getDescription.
                player.sendMessage(ChatColor.AQUA + "" + ChatColor.BOLD + "  -+=-+=--=+-=+- " + ChatColor.YELLOW + "" + ChatColor.BOLD + getDescription().getVersion() + ChatColor.AQUA + "" + ChatColor.BOLD + " -+=-+=--=+-=+-");
                player.sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + "-------------" + ChatColor.RED + "" + ChatColor.BOLD + "==--==[++]==--==" + ChatColor.GOLD + "" + ChatColor.BOLD + "-------------");
                return true;
            }

        if (cmd.getName().equalsIgnoreCase("QuickReload")) {
            if (!(sender instanceof Player)){
                getLogger().info("This command can only be run by a player!");
                return false;
            }
            Player player = (Player) sender;
            if (!player.hasPermission("esr.quickreload")){
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.prefix")) + ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.no-permission-message")));
                return false;
            }
            // Unlike the countdowns, this kicks and reloads at once. The timer counters and task
            // ids are left as they are.
            for (Player p : Bukkit.getOnlinePlayers()) {
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.prefix")) + ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.server-restarting")));
                p.kickPlayer(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.kick-prefix")) + ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.kick-while-restart")));
            }
            getServer().reload();
            return true;
        }
        // Only players are handled; console senders skip the block and reach the final return
        // false without a message.
        if (cmd.getName().equalsIgnoreCase("EasyReload")) {
            if (sender instanceof Player) {
                Player player = (Player) sender;
                if (!player.hasPermission("esr.reload")) {
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.prefix")) + ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.no-permission-message")));
                    return false;
                }

                // Calling Timer again restarts the ten-second countdown from the top.
                Timer();

                return true;
            }
        }

        // Reached for commands no branch handled, or for ReloadStop with an unrecognised or extra
        // argument.
        return false;
    }
    /**
     * Seconds left on the manual countdown, where 0 means not running. The starting value is
     * replaced by 0 in onEnable and by 11 in Timer.
     */
    private static int time = 11;
    /**
     * Id of the manual countdown task; it holds 0 until Timer first schedules one.
     */
    private static int reloadTaskId;


    /**
     * Manual ten-second countdown. time is reset to 11 because the first run, with no delay,
     * decrements at once. The ten-seconds message goes out immediately, and time reaches 0 on the
     * 11th run, ten seconds later. A countdown already running is cancelled, so it starts over.
     */
    public  void Timer(){

        time = 11;
        Bukkit.getScheduler().cancelTask(reloadTaskId);

       // Runs every 20 ticks starting immediately, and the id is stored so the task can cancel
       // itself at 0 or be cancelled by ReloadStop.
       reloadTaskId = Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {

            @Override
            public void run() {

                // The -1 guard mirrors the auto timer; this task normally cancels itself at 0
                // before time could go lower.
                if (time != -1) {
                    time --;
                }

                // The first run lands here, since time starts at 11 and has just been decremented.
                if (time == 10) {
                    for (Player p : Bukkit.getOnlinePlayers()) {
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.prefix")) + ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.ten-seconds")));
                    }
                }
                if (time == 9) {
                    for (Player p : Bukkit.getOnlinePlayers()) {
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.prefix")) + ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.nine-seconds")));
                    }
                }
                if (time == 8) {
                    for (Player p : Bukkit.getOnlinePlayers()) {
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.prefix")) + ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.eight-seconds")));
                    }
                }
                if (time == 7) {
                    for (Player p : Bukkit.getOnlinePlayers()) {
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.prefix")) + ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.seven-seconds")));
                    }
                }
                if (time == 6) {
                    for (Player p : Bukkit.getOnlinePlayers()) {
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.prefix")) + ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.six-seconds")));
                    }
                }
                if (time == 5) {
                    for (Player p : Bukkit.getOnlinePlayers()) {
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.prefix")) + ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.five-seconds")));
                    }
                }
                if (time == 4) {
                    for (Player p : Bukkit.getOnlinePlayers()) {
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.prefix")) + ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.four-seconds")));
                    }
                }
                if (time == 3) {
                    for (Player p : Bukkit.getOnlinePlayers()) {
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.prefix")) + ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.three-seconds")));
                    }
                }
                if (time == 2) {
                    for (Player p : Bukkit.getOnlinePlayers()) {
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.prefix")) + ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.two-seconds")));
                    }
                }
                if (time == 1) {
                    for (Player p : Bukkit.getOnlinePlayers()) {
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.prefix")) + ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.one-seconds")));
                    }
                }

                // The task cancels itself and then kicks everyone and reloads, the same ending the
                // auto timer uses.
                if (time == 0) {
                    Bukkit.getScheduler().cancelTask(reloadTaskId);
                    for (Player p : Bukkit.getOnlinePlayers()) {
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.prefix")) +  ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.server-restarting")));
                        p.kickPlayer(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.kick-prefix")) + ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.kick-while-restart")));
                    }
                    getServer().reload();
                }

            }

        }, 0, 20);

    }
    /**
     * Starts a second kind of auto countdown task over the shared stime, with its id kept in
     * autoTimerTaskId. The caller must set stime and cancel any older auto task first, as
     * ReloadStart does, or two tasks would decrement it together.
     */
    public void AutoTimer() {
        autoTimerTaskId = Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {

            @Override
            public void run() {

                // As in onEnable's task, stime rests at -1, so a timer started at 0 goes to -1 on
                // the first run and then idles.
                if (stime != -1) {
                    stime --;
                }

                // Fires only on the first run after ReloadStart, as long as auto-timer has not
                // changed since stime was loaded.
                if (stime != -1 && stime + 1 == getConfig().getInt("config.auto-timer")) {
                    for (Player p : Bukkit.getOnlinePlayers()) {
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.prefix")) + ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.timer-confirm")));
                    }
                }

                // The three-hour, thirty-minute and fifteen-minute warnings fire only if the
                // countdown started above those second counts.
                if (stime == 10800) {
                    for (Player p : Bukkit.getOnlinePlayers()) {
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.prefix")) + ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.three-hours")));
                    }
                }
                if (stime == 1800) {
                    for (Player p : Bukkit.getOnlinePlayers()) {
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.prefix")) + ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.thirty-mins")));
                    }
                }

                if (stime == 900) {
                    for (Player p : Bukkit.getOnlinePlayers()) {
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.prefix")) + ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.fifteen-mins")));
                    }
                }

                // The final ten seconds each send their own numbered message.
                if (stime == 10) {
                    for (Player p : Bukkit.getOnlinePlayers()) {
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.prefix")) + ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.ten-seconds")));
                    }
                }
                if (stime == 9) {
                    for (Player p : Bukkit.getOnlinePlayers()) {
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.prefix")) + ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.nine-seconds")));
                    }
                }
                if (stime == 8) {
                    for (Player p : Bukkit.getOnlinePlayers()) {
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.prefix")) + ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.eight-seconds")));
                    }
                }
                if (stime == 7) {
                    for (Player p : Bukkit.getOnlinePlayers()) {
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.prefix")) + ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.seven-seconds")));
                    }
                }
                if (stime == 6) {
                    for (Player p : Bukkit.getOnlinePlayers()) {
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.prefix")) + ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.six-seconds")));
                    }
                }
                if (stime == 5) {
                    for (Player p : Bukkit.getOnlinePlayers()) {
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.prefix")) + ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.five-seconds")));
                    }
                }
                if (stime == 4) {
                    for (Player p : Bukkit.getOnlinePlayers()) {
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.prefix")) + ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.four-seconds")));
                    }
                }
                if (stime == 3) {
                    for (Player p : Bukkit.getOnlinePlayers()) {
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.prefix")) + ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.three-seconds")));
                    }
                }
                if (stime == 2) {
                    for (Player p : Bukkit.getOnlinePlayers()) {
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.prefix")) + ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.two-seconds")));
                    }
                }
                if (stime == 1) {
                    for (Player p : Bukkit.getOnlinePlayers()) {
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.prefix")) + ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.one-seconds")));
                    }
                }

                // Cancels only this task's id; onEnable's task is assumed already cancelled by
                // ReloadStart. Every online player is then kicked and the server reloaded.
                if (stime == 0) {
                    Bukkit.getScheduler().cancelTask(autoTimerTaskId);
                    for (Player p : Bukkit.getOnlinePlayers()) {
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.prefix")) +  ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.server-restarting")));
                        p.kickPlayer(ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.kick-prefix")) + ChatColor.translateAlternateColorCodes('&', getConfig().getString("config.kick-while-restart")));
                    }
                    getServer().reload();
                }

            }

        }, 0, 20);

    }

}
