/*
 * Loads the plugin once through StandInServer, with every https request answered by a temporary
 * file holding 2.0. Each test then drives it through Bukkit.dispatchCommand and reads the replies
 * collected by the stub Player, or the console output captured from System.out. After each test,
 * reset and reload put the bundled config back, so a test's edits don't carry over.
 */
package xyz.brilanix.banwaves;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.StandInServer;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import xyz.brilanix.banwaves.msws.BanwavesPlugin;

/** Loads the plug-in in the stand-in host and runs its commands as a server would. */
class BanwavesPluginTest {

    static BanwavesPlugin plugin;
    static String startLog;
    /**
     * Grants every permission, so the tests reach past the permission checks.
     */
    static Player admin = new Player("Admin") {
        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    };

    @BeforeAll
    static void load() throws Throwable {
        // The update address answers 2.0; no test reaches the network.
        URL version = Files.writeString(Files.createTempFile("version", ""), "2.0").toUri().toURL();
        // The JVM accepts this factory once only; returning null for other protocols keeps their
        // default handlers, so file URLs still work.
        URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                return version.openConnection();
            }
        });
        // Deleting it makes onEnable copy a fresh bundled config.yml.
        Files.deleteIfExists(Path.of("plugins/Banwaves/config.yml"));
        startLog = console(() -> plugin = (BanwavesPlugin) StandInServer.load(BanwavesPluginTest.class.getClassLoader()));
    }

    @AfterEach
    void restoreFiles() {
        run(admin, "banwave reset");
        run(admin, "banwave reload");
    }

    static String console(Executable executable) throws Throwable {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Autoflush makes each println reach the buffer at once.
        System.setOut(new PrintStream(bytes, true));
        executable.execute();
        System.setOut(out);
        return bytes.toString();
    }

    static String run(Player sender, String line) {
        // Cleared first so the result holds only this command's replies, joined by newlines.
        sender.messages.clear();
        Bukkit.dispatchCommand(sender, line);
        return String.join("\n", sender.messages);
    }

    static void editConfig(String from, String to) throws IOException {
        // A literal text replace, so from must appear verbatim in the file; the reload makes the
        // plugin reread it.
        Files.writeString(plugin.configYml.toPath(), Files.readString(plugin.configYml.toPath()).replace(from, to));
        run(admin, "banwave reload");
    }

    @Test
    void startLogsNewerVersionAndStartsEnabledBanwaves() {
        // The stub console strips § codes, so the logged line is matched as plain text.
        assertTrue(startLog.contains("A newer version of Banwaves is available: 2.0"), startLog);
        assertTrue(plugin.getBanwave("HACKING").isRunning());
        assertFalse(plugin.getBanwave("alts").isRunning());
    }

    @Test
    void helpListAndCmd() {
        assertTrue(run(admin, "banwave").contains("/banwave add <player> <banwave> <reason>"));
        // hacking, which starts enabled, is listed with §a and alts with §c.
        assertTrue(run(admin, "banwave list").endsWith("§a hacking\n§c alts"));
        assertEquals("", run(admin, "cmd anything"));
    }

    @Test
    void reloadRereadsFiles() throws IOException {
        editConfig("Hacking", "Cheats");
        // 5400 seconds prints as 1 hour 30 minutes: 5400 / 3600 = 1 hour, leaving 1800, and 1800 /
        // 60 = 30 minutes.
        editConfig("Rate: 3600", "Rate: 5400");
        // Renames every Enabled key, so no banwave is enabled after the reload.
        editConfig("Enabled", "Off");
        String view = run(admin, "banwave view hacking");
        assertTrue(view.contains("Cheats §b§lBanwave Information") && view.contains("Every: 1 hour 30 minutes"), view);
        assertTrue(run(admin, "banwave list").endsWith("No available banwaves"));
    }

    @Test
    void resetRestoresBundledFiles() throws IOException {
        Files.writeString(plugin.configYml.toPath(), "Banwaves: {}");
        run(admin, "banwave reset");
        assertArrayEquals(getClass().getResourceAsStream("/config.yml").readAllBytes(), Files.readAllBytes(plugin.configYml.toPath()));
    }

    @Test
    void errorPaths() {
        // A stub Player without added permissions passes no check.
        assertEquals("§cYou do not have permission to do that.", run(new Player("Guest"), "banwave list"));
        assertEquals("§cUsage: /banwave add <player> <banwave> <reason>", run(admin, "banwave add Steve hacking"));
        assertEquals("§cThere is no banwave with that id.", run(admin, "banwave view nope"));
    }

    @Test
    void addQueuesOncePerPlayerAndRemoveIgnoresReason() {
        assertEquals("Added Steve to the banwave.", run(admin, "banwave add Steve hacking x-ray client"));
        // The banwave id matches without regard to case, and the same name gives the same offline
        // UUID, so a second entry is refused whatever the reason.
        assertEquals("Steve is already in the banwave.", run(admin, "banwave add Steve Hacking fly"));
        // Removal matches by UUID only, so no reason is needed.
        assertEquals("Successfully removed Steve from the banwave.", run(admin, "banwave remove Steve hacking"));
        assertEquals("Steve is not in the banwave.", run(admin, "banwave remove Steve hacking"));
    }

    @Test
    void perBanwavePermission() throws IOException {
        Player mod = new Player("Mod");
        mod.permissions.add("banwave.add");
        // banwave.add alone does not cover a specific banwave.
        assertTrue(run(mod, "banwave add Griefer hacking grief").contains("permission"));
        mod.permissions.add("banwave.add.hacking");
        assertTrue(run(mod, "banwave add Griefer hacking grief").startsWith("Added"));
        // Once the banwave names its own Add permission, banwave.add.hacking no longer suffices.
        editConfig("Rate: 3600", "Rate: 3600\n    Permissions:\n      Add: mods.hacking");
        assertTrue(run(mod, "banwave add Other hacking grief").contains("permission"));
    }

    @Test
    void viewShowsQueue() {
        // Triggering first empties any queue left by earlier tests.
        run(admin, "banwave trigger hacking");
        assertTrue(run(admin, "banwave view hacking").contains("No players queued up"));
        run(admin, "banwave add Viewed hacking spam");
        assertTrue(run(admin, "banwave status hacking").contains("Players: §eViewed"));
    }

    @Test
    void triggerRunsCommandsAndCountsStatistics() throws Throwable {
        run(admin, "banwave add Alex alts fly hack");
        // The stub only prints commands the plugin doesn't declare, so kick and ban show up as
        // console lines carrying the reason built from the remaining words.
        String log = console(() -> run(admin, "banwave trigger alts"));
        assertTrue(log.contains("/kick Alex fly hack\n") && log.contains("/ban Alex Alt account: fly hack\n"), log);
        assertTrue(plugin.getBanwave("alts").getPlayers().isEmpty());
        assertTrue(run(admin, "banwave stats alts").contains("1 §3waves fired, §e1 §3players"));
    }

    @Test
    void startAndStop() {
        assertEquals("Banwave is already running.", run(admin, "banwave start hacking"));
        assertTrue(run(admin, "banwave stop hacking").contains("stopped"));
        assertEquals("Banwave isn't running.", run(admin, "banwave stop hacking"));
        assertTrue(run(admin, "banwave start hacking").contains("started"));
    }

    @Test
    void runningBanwaveFiresAtReloadedRate() throws Exception {
        run(admin, "banwave add Timed hacking bot");
        // Rate 1 gives 1000 ms, or 20 ticks, so the loop below waits up to 30 × 100 ms for a wave
        // to empty the queue.
        editConfig("Rate: 3600", "Rate: 1");
        for (int i = 0; i < 30 && !plugin.getBanwave("hacking").getPlayers().isEmpty(); i++) Thread.sleep(100);
        assertTrue(plugin.getBanwave("hacking").getPlayers().isEmpty());
    }

    List<String> complete(Player sender, String... args) {
        return plugin.getCommand("banwave").getTabCompleter().onTabComplete(sender, null, "banwave", args);
    }

    @Test
    void tabCompletion() {
        Player player = new Player("Tabber"), hidden = new Player("Hidden");
        player.permissions.addAll(List.of("banwave.list", "banwave.add", "banwave.view"));
        hidden.permissions.add("banwave.bypass");
        // These players stay in the shared online list for later tests.
        Bukkit.getOnlinePlayers().addAll(List.of(new Player("Hank"), hidden));
        // Only subcommands the sender holds a permission for are offered.
        assertEquals(List.of("list", "add", "view"), complete(player, ""));
        assertEquals(List.of("hacking"), complete(player, "status", "H"));
        // Hidden holds banwave.bypass and is left out.
        assertEquals(List.of("Hank"), complete(player, "add", "H"));
        assertEquals(List.of("hacking"), complete(player, "add", "Hank", "h"));
        // The reason argument gets no suggestions.
        assertEquals(List.of(), complete(player, "add", "Hank", "hacking", "H"));
    }
}
