/*
 * Runs the plug-in end to end on a small in-process server and asserts on the exact lines it
 * prints. Before each test, start() builds a fresh Server on a temporary plugins folder, makes a
 * player called Op an operator and joins him. The tests then type commands, click menu slots and
 * advance time. Every printed line is appended to `lines`. type() and click() clear it first and
 * return a copy, so each assertion sees only what one action printed, while seconds() lets lines
 * pile up. Time moves only through seconds(), so a countdown value such as 3599 follows directly
 * from the ticks run.
 */
package me.elmevia.easyserverreload;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EasyserverreloadTest {
    /**
     * Every plug-in message starts with this; a line sent to a player also carries "[Name] " in
     * front, which Player.sendMessage adds, while console lines have no such tag.
     */
    private static final String PREFIX = "[EasyServerReload] ";

    /**
     * JUnit hands each test a new empty folder, so config.yml is missing at every start and the
     * plug-in has to write it during enable.
     */
    @TempDir
    File plugins;
    /**
     * Server.print strips colour codes before adding a line here, which is why the expected
     * strings carry no colours.
     */
    private final List<String> lines = new ArrayList<>();
    private Server server;
    private Player op;

    @BeforeEach
    void start() throws IOException {
        // The constructor loads and enables the plug-in at once, so the enable message is already
        // in lines when a test begins.
        server = new Server(plugins, lines::add);
        // The server accepts "op" only from a sender that isn't a Player, and Player.hasPermission
        // is just op status, so Op is made an operator here before he joins.
        server.dispatchCommand(server.getConsoleSender(), "op Op");
        op = server.join("Op");
    }

    /** What the line prints; a null player is the console. */
    private List<String> type(Player player, String commandLine) {
        lines.clear();
        if (player == null) {
            server.dispatchCommand(server.getConsoleSender(), commandLine);
        } else {
            player.performCommand(commandLine);
        }
        return new ArrayList<>(lines);
    }

    /**
     * With no menu open, Server.click returns at once and prints nothing.
     */
    private List<String> click(Player player, int slot) {
        lines.clear();
        server.click(player, slot);
        return new ArrayList<>(lines);
    }

    /**
     * Twenty ticks make one second, so seconds(1) runs 20 ticks and seconds(3600) runs 72000.
     */
    private void seconds(int count) {
        for (int i = 0; i < count * 20; i++) {
            server.getScheduler().tick();
        }
    }

    /**
     * The plug-in's data folder is plugins/ plus the name from plugin.yml, so this path holds only
     * while that name is EasyServerReload.
     */
    private Path config() {
        return plugins.toPath().resolve("EasyServerReload/config.yml");
    }

    /**
     * Plain text replacement: if from isn't in the file, the file is rewritten unchanged and no
     * error is raised.
     */
    private void editConfig(String from, String to) throws IOException {
        Files.writeString(config(), Files.readString(config()).replace(from, to));
    }

    @Test
    void enableWritesConfigOnlyWhenAbsentAndStartsTheCountdown() throws IOException {
        // This line was printed by the constructor in start(); nothing has cleared lines since.
        assertTrue(lines.contains(PREFIX + "Plugin has been Enabled!"));
        assertTrue(Files.readString(config()).contains("auto-timer: 3600"));
        seconds(1);
        // One second after enable, 3600 has fallen to 3599.
        assertEquals(List.of("[Op] " + PREFIX + "3599, is still left until the server auto reloads!"), type(op, "ReloadCheck"));

        editConfig("auto-timer: 3600", "auto-timer: 42");
        // A second server on the same folder finds the edited config.yml and reads 42 from it
        // instead of writing the default.
        server = new Server(plugins, lines::add);
        // Ops are held per Server, so Op has to be made an operator again on the new one.
        server.dispatchCommand(server.getConsoleSender(), "op Op");
        seconds(1);
        // 42 minus the one second just ticked gives 41.
        assertEquals(List.of("[Op] " + PREFIX + "41, is still left until the server auto reloads!"), type(server.join("Op"), "ReloadCheck"));
    }

    @Test
    void automaticReloadWarnsKicksAndStartsOver() {
        // P isn't an op, yet the countdown warnings still reach him.
        server.join("P");
        seconds(3600);
        for (String text : List.of("30 minutes!", "15 minutes!", "10 seconds!", "5 seconds!", "1 second!")) {
            assertTrue(lines.contains("[P] " + PREFIX + "The server reloads in " + text), text);
        }
        // Each online player is told and then kicked, in join order, and only then is the plug-in
        // disabled and enabled again.
        assertEquals(List.of("[Op] " + PREFIX + "The server is reloading!",
                "Op was kicked: " + PREFIX + "The server is reloading, please rejoin in a moment.",
                "[P] " + PREFIX + "The server is reloading!",
                "P was kicked: " + PREFIX + "The server is reloading, please rejoin in a moment.",
                PREFIX + "The Plugin Has Now Been Disabled!", PREFIX + "Plugin has been Enabled!"), lines.subList(lines.size() - 6, lines.size()));
        // Kicked players leave the server, so nobody is online after the reload.
        assertTrue(server.getOnlinePlayers().isEmpty());
        // The countdown starts over from 3600; the expected 3599 shows one second of the new count
        // already passed within the ticks above.
        assertEquals(List.of("[Op] " + PREFIX + "3599, is still left until the server auto reloads!"), type(server.join("Op"), "ReloadCheck"));
    }

    @Test
    void reloadCheckTellsSecondsLeftOrDisabled() {
        seconds(100);
        // 100 seconds take 3600 down to 3500; the lower-case name still works because commands are
        // matched without regard to case.
        assertEquals(List.of("[Op] " + PREFIX + "3500, is still left until the server auto reloads!"), type(op, "reloadcheck"));
        type(op, "ReloadStop auto");
        assertEquals(List.of("[Op] " + PREFIX + "Auto reload is disabled!"), type(op, "ReloadCheck"));
    }

    @Test
    void reloadStopAutoStopsTheCountdownAndTellsEveryone() {
        server.join("P");
        // After the confirmation, the broadcast goes to each online player in join order and then
        // to the console, which is the untagged last line.
        assertEquals(List.of("[Op] " + PREFIX + "The timer has been stopped.",
                "[Op] " + PREFIX + "Op stopped the auto reload timer.",
                "[P] " + PREFIX + "Op stopped the auto reload timer.",
                PREFIX + "Op stopped the auto reload timer."), type(op, "ReloadStop auto"));
        lines.clear();
        // 4000 seconds is longer than the 3600-second countdown, so an empty lines list shows that
        // no warning and no reload happened.
        seconds(4000);
        assertTrue(lines.isEmpty());
    }

    @Test
    void reloadStopBranches() throws IOException {
        assertEquals(List.of("[Op] " + PREFIX + "Please specify timer!", "[Op] Usage: /ReloadStop <Both/Auto/Reload>"), type(op, "ReloadStop"));
        // No EasyReload countdown is running yet, so stopping it gives this error.
        assertEquals(List.of("[Op] " + PREFIX + "Error: The timer isn't not on!"), type(op, "ReloadStop reload"));

        type(op, "EasyReload");
        // Three seconds into the ten-second EasyReload countdown, well before it would reload.
        seconds(3);
        // Only Op is online, so the broadcast reaches just him and the console.
        assertEquals(List.of("[Op] " + PREFIX + "The timer has been stopped.", "[Op] " + PREFIX + "Op stopped the reload countdown.",
                PREFIX + "Op stopped the reload countdown."), type(op, "ReloadStop reload"));
        seconds(20);
        // The auto timer kept running: 3600 − 3 − 20 = 3577.
        assertEquals(List.of("[Op] " + PREFIX + "3577, is still left until the server auto reloads!"), type(op, "ReloadCheck"));

        type(op, "EasyReload");
        assertEquals(List.of("[Op] " + PREFIX + "Both timers have been stopped.", "[Op] " + PREFIX + "Op stopped both reload timers.",
                PREFIX + "Op stopped both reload timers."), type(op, "ReloadStop both"));
        lines.clear();
        seconds(4000);
        assertTrue(lines.isEmpty());
        // After "both", the auto timer is off too, so stopping it again gives the error.
        assertEquals(List.of("[Op] " + PREFIX + "Error: The timer isn't not on!"), type(op, "ReloadStop auto"));

        editConfig("send-all-allow-both: true", "send-all-allow-both: false");
        // EsrConfig reads the edited file again; without it the change would not take effect.
        type(op, "EsrConfig");
        // With send-all-allow-both false, only the confirmation is printed and the broadcast lines
        // are gone.
        assertEquals(List.of("[Op] " + PREFIX + "Both timers have been stopped."), type(op, "ReloadStop both"));
    }

    @Test
    void reloadStartRestartsTheCountdownOnlyWhenOff() {
        assertEquals(List.of("[Op] " + PREFIX + "The auto timer is already on!!!"), type(op, "ReloadStart"));
        seconds(10);
        type(op, "ReloadStop auto");
        // Starting again begins from a full 3600; the ten seconds ticked earlier do not carry
        // over.
        assertEquals(List.of("[Op] " + PREFIX + "You have now enabled the auto timer!"), type(op, "ReloadStart"));
        seconds(1);
        assertEquals(List.of("[Op] " + PREFIX + "3599, is still left until the server auto reloads!"), type(op, "ReloadCheck"));
        // 1 + 3599 seconds bring the restarted timer to zero, which triggers the reload.
        seconds(3599);
        assertTrue(lines.contains("Op was kicked: " + PREFIX + "The server is reloading, please rejoin in a moment."));
        assertTrue(lines.contains(PREFIX + "Plugin has been Enabled!"));
    }

    @Test
    void easyReloadCountsTenSecondsThenReloads() {
        // EasyReload prints nothing at the moment it is typed.
        assertEquals(List.of(), type(op, "EasyReload"));
        seconds(10);
        // One "reloads in" line per second, ten in all, and the last one is "1 second!".
        assertEquals(10, lines.stream().filter(line -> line.startsWith("[Op] " + PREFIX + "The server reloads in")).count());
        assertEquals("[Op] " + PREFIX + "The server reloads in 1 second!", lines.get(lines.size() - 1));
        lines.clear();
        // The eleventh second carries out the reload.
        seconds(1);
        assertEquals(List.of("[Op] " + PREFIX + "The server is reloading!",
                "Op was kicked: " + PREFIX + "The server is reloading, please rejoin in a moment.",
                PREFIX + "The Plugin Has Now Been Disabled!", PREFIX + "Plugin has been Enabled!"), lines);
    }

    @Test
    void quickReloadKicksEveryoneAndReloadsAtOnce() {
        server.join("P");
        List<String> shown = type(op, "QuickReload");
        assertTrue(shown.contains("P was kicked: " + PREFIX + "The server is reloading, please rejoin in a moment."));
        assertTrue(shown.contains("Op was kicked: " + PREFIX + "The server is reloading, please rejoin in a moment."));
        // Indices 0 to 3 hold the two players' notices and kicks, whose order is left open; the
        // disable and enable lines must follow right after them.
        assertEquals(List.of(PREFIX + "The Plugin Has Now Been Disabled!", PREFIX + "Plugin has been Enabled!"), shown.subList(4, 6));
    }

    @Test
    void easyGuiOpensTheMenuWithNamedButtons() {
        assertEquals(List.of("[Op] " + PREFIX + "Loading the menu..."), type(op, "EasyGUI"));
        Inventory menu = op.getOpenInventory();
        // The title keeps its colour codes, because only printed lines are stripped.
        assertEquals(ChatColor.RED + "" + ChatColor.BOLD + "EasyReload GUI", menu.getTitle());
        assertEquals(27, menu.getSize());
        // Any slot not in this map must hold a filler pane; 27 slots are three rows of nine.
        Map<Integer, Material> buttons = Map.of(0, Material.BOOK, 2, Material.COMPASS, 4, Material.ENCHANTED_BOOK, 6, Material.PAPER,
                8, Material.DIAMOND, 9, Material.BARRIER, 17, Material.REDSTONE, 20, Material.EMERALD_BLOCK, 22, Material.REDSTONE_BLOCK,
                24, Material.SIGN);
        for (int slot = 0; slot < 27; slot++) {
            assertEquals(buttons.getOrDefault(slot, Material.STAINED_GLASS_PANE), menu.getItem(slot).getType(), "slot " + slot);
        }
        assertEquals(ChatColor.AQUA + "Quick Reload", menu.getItem(8).getItemMeta().getDisplayName());
        assertEquals(ChatColor.DARK_RED + "Stop Both Timers", menu.getItem(22).getItemMeta().getDisplayName());
    }

    @Test
    void menuButtonsRunTheirCommandAndClose() {
        // Insertion order sets the click order, and state carries from one click to the next. Slot
        // 9 fails because no reload countdown is running. Slot 20 finds the auto timer still on
        // because slot 17 has not stopped it yet. Slot 8 comes last because it kicks Op.
        Map<Integer, String> shownBy = new LinkedHashMap<>();
        shownBy.put(0, "[Op]   -+=-+=--=+-=+- 1.0 -+=-+=--=+-=+-");
        shownBy.put(6, "[Op] " + PREFIX + "The config has been reloaded!");
        shownBy.put(24, "[Op] " + PREFIX + "3600, is still left until the server auto reloads!");
        shownBy.put(9, "[Op] " + PREFIX + "Error: The timer isn't not on!");
        shownBy.put(20, "[Op] " + PREFIX + "The auto timer is already on!!!");
        shownBy.put(17, "[Op] " + PREFIX + "The timer has been stopped.");
        shownBy.put(22, "[Op] " + PREFIX + "Both timers have been stopped.");
        shownBy.put(2, PREFIX + "Op stopped the reload countdown.");
        shownBy.put(8, "Op was kicked: " + PREFIX + "The server is reloading, please rejoin in a moment.");
        shownBy.forEach((slot, expected) -> {
            type(op, "EasyGUI");
            List<String> shown = click(op, slot);
            // Slot 2 prints nothing itself; stopping the reload countdown proves that the click
            // started it.
            if (slot == 2) {
                shown = type(op, "ReloadStop reload");
            }
            assertTrue(shown.contains(expected), slot + ": " + shown);
            assertNull(op.getOpenInventory(), "slot " + slot);
        });
    }

    @Test
    void menuClicksThatRunNothingOrKeepItOpen() {
        type(op, "EasyGUI");
        Inventory menu = op.getOpenInventory();
        // Slot 1 is filler, −999 is outside both inventories, and 27 is slot 0 of Op's own
        // inventory (27 − 27). The diamond put there keeps it from being empty, and it must not
        // act like the diamond Quick Reload button at slot 8.
        assertEquals(List.of(), click(op, 1));
        assertEquals(List.of(), click(op, -999));
        op.getInventory().setItem(0, new ItemStack(Material.DIAMOND));
        assertEquals(List.of(), click(op, 27));
        assertSame(menu, op.getOpenInventory());
        List<String> help = click(op, 4);
        // Index 1 is the first command line after the help header, in the server's "/name:
        // description" form.
        assertEquals("[Op] /ReloadCheck: Shows the seconds left until the automatic reload.", help.get(1));
        assertEquals(9, help.size());
        assertSame(menu, op.getOpenInventory());
        // Server.click removes the clicked item unless a listener cancels the event, so items
        // still present show that the menu cancels its clicks.
        assertNotNull(menu.getItem(1));
        assertNotNull(menu.getItem(4));
    }

    @Test
    void esrConfigReadsTheFileAgain() throws IOException {
        // The new text takes effect only after EsrConfig; the EasyGUI call just below still shows
        // the old one.
        editConfig("the menu...", "the new menu");
        assertEquals(List.of("[Op] " + PREFIX + "Loading the menu..."), type(op, "EasyGUI"));
        assertEquals(List.of("[Op] " + PREFIX + "The config has been reloaded!"), type(op, "EsrConfig"));
        assertEquals(List.of("[Op] " + PREFIX + "Loading the new menu"), type(op, "EasyGUI"));
    }

    @Test
    void esrVersionShowsThePluginYmlVersion() {
        // The version in the middle line, 1.0, comes from plugin.yml.
        assertEquals(List.of("[Op] -------------EasyServerReload-------------", "[Op]   -+=-+=--=+-=+- 1.0 -+=-+=--=+-=+-",
                "[Op] -------------==--==[++]==--==-------------"), type(op, "EsrVersion"));
    }

    @Test
    void aPlayerWithoutPermissionIsRefused() {
        Player player = server.join("P");
        for (String command : List.of("ReloadCheck", "ReloadStop auto", "ReloadStart", "EasyGUI", "EsrConfig", "EsrVersion", "QuickReload", "EasyReload")) {
            // P isn't an op, so hasPermission is false for every command.
            assertEquals(List.of("[P] " + PREFIX + "You do not have permission to do that!"), type(player, command), command);
        }
        // The refused commands changed nothing: with no ticks run, the auto timer is still at a
        // full 3600.
        assertEquals(List.of("[Op] " + PREFIX + "3600, is still left until the server auto reloads!"), type(op, "ReloadCheck"));
    }

    @Test
    void consolePaths() {
        assertEquals(List.of(), type(null, "EasyReload"));
        // Twelve seconds outlast the ten-second countdown, yet no countdown line appears, even
        // though Op is online.
        seconds(12);
        assertFalse(lines.stream().anyMatch(line -> line.contains("reloads in")));
        // QuickReload's refusal is capitalised differently from the other commands', so the two
        // are checked apart.
        assertEquals(List.of(PREFIX + "This command can only be run by a player!"), type(null, "QuickReload"));
        for (String command : List.of("EsrVersion", "EsrConfig", "ReloadCheck", "ReloadStop auto", "ReloadStart", "EasyGUI")) {
            assertEquals(List.of(PREFIX + "This Command Can Only Be Run By A Player!"), type(null, command), command);
        }
    }

    @Test
    void isIntAcceptsOnlyAWholeDecimalInt() {
        assertTrue(Easyserverreload.isInt("12"));
        assertFalse(Easyserverreload.isInt("x"));
        assertFalse(Easyserverreload.isInt(null));
        // This is Integer.MAX_VALUE + 1, so it overflows int and is refused.
        assertFalse(Easyserverreload.isInt("2147483648"));
    }
}
