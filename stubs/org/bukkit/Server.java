// Stand-in for the game server's plug-in API, which can't be had here: the game server itself,
// reduced to one plug-in, its commands, players who type lines, and a ticking scheduler.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    private final File pluginsFolder;
    private final Consumer<String> out;
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Set<String> ops = new HashSet<>();
    private final CommandSender console = new CommandSender(this, "CONSOLE");
    private final PluginDescriptionFile description;
    private JavaPlugin plugin;

    /** Loads the plug-in named by plugin.yml on the classpath and enables it. Every line shown goes to out. */
    public Server(File pluginsFolder, Consumer<String> out) throws IOException {
        this.pluginsFolder = pluginsFolder;
        this.out = out;
        Bukkit.setServer(this);
        try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(in);
        }
        enablePlugin();
    }

    private void enablePlugin() {
        try {
            plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load " + description.getMain(), e);
        }
        plugin.init(this, description, new File(pluginsFolder, description.getName()));
        plugin.onEnable();
    }

    private void disablePlugin() {
        scheduler.cancelTasks(plugin);
        pluginManager.unregisterEvents(plugin);
        plugin.onDisable();
    }

    /** Disables the plug-in, then loads a fresh instance of it and enables that. */
    public void reload() {
        disablePlugin();
        enablePlugin();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public Collection<Player> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }

    /** The online player of that name, who joins first when not online. */
    public Player join(String name) {
        return players.computeIfAbsent(name, key -> new Player(this, key));
    }

    public void leave(Player player) {
        players.remove(player.getName());
    }

    public boolean isOp(String name) {
        return ops.contains(name);
    }

    public void broadcastMessage(String message) {
        for (Player player : getOnlinePlayers()) {
            player.sendMessage(message);
        }
        console.sendMessage(message);
    }

    public void print(String line) {
        out.accept(ChatColor.stripColor(line));
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        if (words[0].equalsIgnoreCase("help") && args.length == 1 && args[0].equalsIgnoreCase(description.getName())) {
            sender.sendMessage("--------- Help: " + description.getName() + " ---------");
            description.getCommands().forEach((name, values) -> sender.sendMessage("/" + name + ": " + values.get("description")));
            return true;
        }
        if (words[0].equalsIgnoreCase("op") && args.length == 1 && !(sender instanceof Player)) {
            ops.add(args[0]);
            sender.sendMessage("Made " + args[0] + " a server operator");
            return true;
        }
        if (words[0].equalsIgnoreCase("give") && args.length == 2 && !(sender instanceof Player)) {
            Inventory own = join(args[0]).getInventory();
            for (int slot = 0; slot < own.getSize(); slot++) {
                if (own.getItem(slot) == null) {
                    own.setItem(slot, new ItemStack(Material.valueOf(args[1].toUpperCase())));
                    sender.sendMessage("Gave " + args[1] + " to " + args[0]);
                    return true;
                }
            }
        }
        // Names are matched only against the commands key, ignoring case; aliases a plugin.yml may
        // declare are not looked up here, whereas Bukkit registers them.
        for (String name : description.getCommands().keySet()) {
            if (name.equalsIgnoreCase(words[0])) {
                try {
                    // A false result is handed back as it is; Bukkit would then send the command's
                    // usage text from plugin.yml, which this stub never prints.
                    return plugin.onCommand(sender, new Command(name), words[0], args);
                } catch (RuntimeException e) {
                    // The exception is printed and turned into false here; in Bukkit, running the
                    // command throws a CommandException carrying this message instead.
                    print("Unhandled exception executing command '" + commandLine + "' in plugin " + description.getName() + ": " + e);
                    return false;
                }
            }
        }
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
        return false;
    }

    /**
     * A click on a slot of the menu the player has open; the slots after the menu's are the player's
     * own inventory, and any other slot is outside both and holds no item.
     */
    public void click(Player player, int slot) {
        Inventory inventory = player.getOpenInventory();
        if (inventory == null) {
            return;
        }
        Inventory clicked = slot < inventory.getSize() ? inventory : player.getInventory();
        int index = clicked == inventory ? slot : slot - inventory.getSize();
        if (index < 0 || index >= clicked.getSize()) {
            clicked = null;
        }
        ItemStack item = clicked == null ? null : clicked.getItem(index);
        InventoryClickEvent event = new InventoryClickEvent(inventory, clicked, player, item);
        pluginManager.callEvent(event);
        // A click no listener cancels takes the item out of its slot.
        if (!event.isCancelled() && item != null) {
            clicked.setItem(index, null);
        }
    }

    /**
     * Runs the server on plugins/ under the working folder, 20 ticks a second, taking lines from
     * standard input: "NAME: /command", "NAME: click SLOT", or a console command such as "op NAME".
     */
    public static void main(String[] args) throws IOException {
        Server server = new Server(new File("plugins"), System.out::println);
        Thread ticker = new Thread(() -> {
            try {
                while (true) {
                    synchronized (server) {
                        try {
                            server.scheduler.tick();
                        } catch (RuntimeException e) {
                            server.print("Exception in a task of " + server.description.getName() + ": " + e);
                        }
                    }
                    Thread.sleep(50);
                }
            } catch (InterruptedException e) {
                return;
            }
        });
        ticker.setDaemon(true);
        ticker.start();
        Pattern playerLine = Pattern.compile("(\\w+): (?:/(.*)|click (-?\\d+))");
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            Matcher matcher = playerLine.matcher(line.trim());
            synchronized (server) {
                if (matcher.matches() && matcher.group(2) != null) {
                    server.join(matcher.group(1)).performCommand(matcher.group(2));
                } else if (matcher.matches()) {
                    server.click(server.join(matcher.group(1)), Integer.parseInt(matcher.group(3)));
                } else if (!line.isBlank()) {
                    server.dispatchCommand(server.console, line);
                }
            }
        }
        synchronized (server) {
            server.disablePlugin();
        }
        ticker.interrupt();
    }
}
