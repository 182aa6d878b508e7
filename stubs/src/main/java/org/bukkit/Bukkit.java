// Stand-in for the Bukkit API: an offline-mode server with no vanilla commands.
package org.bukkit;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

    /** The server's main thread, on which console lines and scheduled tasks run. */
    static final ScheduledExecutorService mainThread = Executors.newSingleThreadScheduledExecutor(task -> {
        Thread thread = new Thread(task, "Server thread");
        thread.setDaemon(true);
        return thread;
    });
    static final Map<String, PluginCommand> commands = new ConcurrentHashMap<>();
    private static final Map<UUID, String> names = new ConcurrentHashMap<>();
    private static final List<Player> onlinePlayers = new CopyOnWriteArrayList<>();
    private static final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            System.out.println(message.replaceAll("\u00a7.", ""));
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };

    private record Offline(UUID getUniqueId, String getName) implements OfflinePlayer {
    }

    /** The same UUID for the same name, as an offline-mode server gives. */
    public static OfflinePlayer getOfflinePlayer(String name) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        names.putIfAbsent(id, name);
        return getOfflinePlayer(id);
    }

    public static OfflinePlayer getOfflinePlayer(UUID id) {
        return new Offline(id, names.get(id));
    }

    public static Collection<Player> getOnlinePlayers() {
        return onlinePlayers;
    }

    public static CommandSender getConsoleSender() {
        return console;
    }

    public static PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    /** Runs a command that the plug-in declares; any other line is only logged as run. */
    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        PluginCommand command = getPluginCommand(words[0]);
        // Commands the plug-in doesn't declare are only printed here, whereas Bukkit runs them
        // through its command map, vanilla commands included.
        if (command == null) {
            System.out.println(sender.getName() + " issued server command: /" + commandLine);
            return false;
        }
        return command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public static BukkitScheduler getScheduler() {
        return (plugin, task, delay, period) -> {
            // A period of 0 ticks makes scheduleAtFixedRate throw IllegalArgumentException here,
            // whereas Bukkit's scheduler runs such a task every tick.
            ScheduledFuture<?> future = mainThread.scheduleAtFixedRate(task, delay * 50, period * 50, TimeUnit.MILLISECONDS);
            return () -> future.cancel(false);
        };
    }
}
