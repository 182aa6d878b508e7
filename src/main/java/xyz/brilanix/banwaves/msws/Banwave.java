/*
 * Keeps one banwave's settings from its config section and its queue of players in memory. start
 * schedules initiateWave at the configured rate, and each wave dispatches every command for every
 * queued player as the console, then clears the queue and adds to the counters. A non-null task
 * marks the banwave as running, so stop expects a prior start, and refreshConfiguration restarts a
 * running timer.
 */
package xyz.brilanix.banwaves.msws;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.scheduler.BukkitTask;

/**
 * One banwave of config.yml, its queue kept in memory.
 */
public class Banwave {

    private BanwavesPlugin plugin;
    private String id, name;
    private ConfigurationSection section;
    private long rate, started;
    private List<String> commands;
    private List<PlayerEntry> players = new ArrayList<>();
    private BukkitTask task;
    private int waves, banned;

    public Banwave(BanwavesPlugin plugin, String id, ConfigurationSection section) {
        this.plugin = plugin;
        this.id = id;
        this.section = section;
        refreshConfiguration();
    }

    public void setSection(ConfigurationSection section) {
        this.section = section;
    }

    public ConfigurationSection getConfigSection() {
        return section;
    }

    /**
     * Rereads Name, Rate and Commands; a running banwave goes on at the new rate.
     */
    public void refreshConfiguration() {
        name = section.isSet("Name") ? section.getString("Name") : id;
        // Rate is given in seconds, so 3600 becomes 3,600,000 ms; a missing or non-numeric Rate
        // yields 0.
        rate = section.getInt("Rate") * 1000L;
        commands = section.getStringList("Commands");
        // The period is fixed when the task is scheduled, so a running banwave is restarted to
        // pick up the new rate.
        if (isRunning()) {
            stop();
            start();
        }
    }

    public String getName() {
        return name;
    }

    public long getRate() {
        return rate;
    }

    public long timeToNextBanwave() {
        // Time left in the current period: at 3,600,000 ms with 5,400,000 ms elapsed, 5,400,000 %
        // 3,600,000 = 1,800,000, so 1,800,000 ms remain.
        return isRunning() ? rate - (System.currentTimeMillis() - started) % rate : rate;
    }

    public List<String> getGeneralCommands() {
        return commands;
    }

    public boolean addPlayer(PlayerEntry entry) {
        // Rejects a second entry for the same UUID before adding; ArrayList.add otherwise returns
        // true.
        return getEntry(entry) == null && players.add(entry);
    }

    /**
     * Removes the entry of the same player, whatever its reason or issuer.
     */
    public boolean removePlayer(PlayerEntry entry) {
        // With no match, getEntry gives null, and remove(null) returns false.
        return players.remove(getEntry(entry));
    }

    private PlayerEntry getEntry(PlayerEntry entry) {
        for (PlayerEntry e : players) {
            if (e.getPlayer().getUniqueId().equals(entry.getPlayer().getUniqueId())) return e;
        }
        return null;
    }

    public List<PlayerEntry> getPlayers() {
        return players;
    }

    /**
     * Runs each command as the console for each queued player, then empties the queue.
     */
    public void initiateWave() {
        for (PlayerEntry entry : players) {
            for (String command : commands) {
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replace("%player%", entry.getPlayer().getName()).replace("%reason%", entry.getReason()));
            }
        }
        waves++;
        banned += players.size();
        players.clear();
    }

    public void start() {
        started = System.currentTimeMillis();
        // Dividing by 50 turns milliseconds into ticks, so 3,600,000 ms becomes 72,000, and the
        // first wave fires after one full period rather than at once.
        task = Bukkit.getScheduler().runTaskTimer(plugin, this::initiateWave, rate / 50, rate / 50);
    }

    public void stop() {
        task.cancel();
        task = null;
    }

    public boolean isRunning() {
        return task != null;
    }

    public String getInternalStatisticMessage() {
        return "&3" + name + "&7: &e" + waves + " &3waves fired, &e" + banned + " &3players banned since the plugin started.";
    }
}
