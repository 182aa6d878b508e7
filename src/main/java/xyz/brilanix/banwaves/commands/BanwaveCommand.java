/*
 * Handles the /banwave command and its tab completion: the constructor registers this object as
 * both executor and completer for "banwave" and records the banwave ids found in the config at
 * that moment. onCommand picks a branch by the lowercased first argument, checks the general
 * "banwave.<sub>" node, looks the banwave up with plugin.getBanwave, and for add, remove, view and
 * stats also checks a per-banwave node before calling into Banwave. The reload and reset branches
 * replace the plugin's shared config, lang and file fields. Tab completion offers subcommands,
 * banwave ids and online player names by argument position.
 */
package xyz.brilanix.banwaves.commands;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

import xyz.brilanix.banwaves.msws.Banwave;
import xyz.brilanix.banwaves.msws.BanwavesPlugin;
import xyz.brilanix.banwaves.msws.PlayerEntry;
import xyz.brilanix.banwaves.utils.MSG;

public class BanwaveCommand implements CommandExecutor, TabCompleter {

    private BanwavesPlugin plugin;
    /**
     * Banwave ids used only by tab completion; filled once in the constructor and not rebuilt
     * anywhere in this class.
     */
    List<String> banwaveIds;

    public BanwaveCommand(BanwavesPlugin plugin) {
        this.plugin = plugin;
        final PluginCommand cmd = this.plugin.getCommand("banwave");
        cmd.setExecutor(this);
        cmd.setTabCompleter(this);
        // Requires the config to contain a "Banwaves" section; getKeys(false) returns only its
        // direct children, so each id is one top-level key under it.
        banwaveIds = new ArrayList<>(plugin.getConfig().getConfigurationSection("Banwaves").getKeys(false));
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 0) {
            MSG.sendHelp(sender, 0, "default");
            return true;
        }
        OfflinePlayer target = null;
        // Lowercasing lets "LIST" or "Reload" match; an argument that matches no case reaches the
        // final return true without any message.
        switch (args[0].toLowerCase()) {
            case "list":
                if (!sender.hasPermission("banwave.list")) {
                    MSG.tell(sender, MSG.getString("NoPermission"));
                    return true;
                }
                MSG.tell(sender, " ");
                MSG.tell(sender, "&3&lListing Banwaves");
                MSG.tell(sender, "&aEnabled &7| &cDisabled");
                List<String> configs = new ArrayList<>(plugin.config.getConfigurationSection("Banwaves").getKeys(false));
                // Only banwaves that define an Enabled flag are listed
                Iterator<String> cIterator = configs.iterator();
                while (cIterator.hasNext()) {
                    String id = cIterator.next();
                    if (!plugin.config.isSet("Banwaves." + id + ".Enabled"))
                        cIterator.remove();
                }
                if (configs.isEmpty()) {
                    MSG.tell(sender, "&cNo available banwaves");
                    return true;
                }
                for (String cId : configs) {
                    // Each id is prefixed with &a when its Enabled value is true and &c otherwise,
                    // matching the legend sent above.
                    MSG.tell(sender, (plugin.config.getBoolean("Banwaves." + cId + ".Enabled") ? "&a" : "&c") + " " + cId);
                }
                return true;
            case "refresh":
            case "reload":
                if (!sender.hasPermission("banwave.reload")) {
                    MSG.tell(sender, MSG.getString("NoPermission"));
                    return true;
                }
                plugin.configYml = new File(plugin.getDataFolder(), "config.yml");
                plugin.config = YamlConfiguration.loadConfiguration(plugin.configYml);
                plugin.langYml = new File(plugin.getDataFolder(), "lang.yml");
                plugin.lang = YamlConfiguration.loadConfiguration(plugin.langYml);
                // Each loaded banwave is pointed at its newly read section before
                // refreshConfiguration runs, so the refresh reads the new values rather than those
                // of the replaced config object.
                for (Map.Entry<String, Banwave> e : plugin.getBanwaves().entrySet()) {
                    e.getValue().setSection(plugin.config.getConfigurationSection("Banwaves." + e.getKey()));
                }
                plugin.getBanwaves().values().forEach(Banwave::refreshConfiguration);
                return true;
            case "reset":
                if (!sender.hasPermission("banwave.reset")) {
                    MSG.tell(sender, MSG.getString("NoPermission"));
                    return true;
                }
                // Passing true to saveResource overwrites config.yml and lang.yml on disk with the
                // copies bundled in the plugin, and both files are then read back into the
                // plugin's fields.
                plugin.saveResource("config.yml", true);
                plugin.saveResource("lang.yml", true);
                plugin.configYml = new File(plugin.getDataFolder(), "config.yml");
                plugin.config = YamlConfiguration.loadConfiguration(plugin.configYml);
                plugin.langYml = new File(plugin.getDataFolder(), "lang.yml");
                plugin.lang = YamlConfiguration.loadConfiguration(plugin.langYml);
                MSG.tell(sender, "&3Successfully reset banwave files.");
                return true;
            case "add":
                if (!sender.hasPermission("banwave.add")) {
                    MSG.tell(sender, MSG.getString("NoPermission"));
                    return true;
                }
                // Needs at least player, banwave id and one word of reason, e.g. "add Steve hacks
                // fly".
                if (args.length < 4) {
                    MSG.sendHelp(sender, 0, "banwave.add");
                    return true;
                }
                Banwave bw = plugin.getBanwave(args[2]);
                if (bw == null) {
                    MSG.tell(sender, MSG.getString("Banwave.Unknown"));
                    return true;
                }
                // The per-banwave node is the section's Permissions.Add string when set, otherwise
                // "banwave.add.<id>"; for id "hacks" that is "banwave.add.hacks", required on top
                // of banwave.add.
                if (!sender.hasPermission(bw.getConfigSection().isSet("Permissions.Add") ? bw.getConfigSection().getString("Permissions.Add") : "banwave.add." + args[2])) {
                    MSG.tell(sender, MSG.getString("NoPermission"));
                    return true;
                }
                StringBuilder builder = new StringBuilder();
                // Joins every word from index 3 on with trailing spaces, so "add Steve hacks fly
                // speed" builds "fly speed " and the trim below leaves "fly speed".
                for (int i = 3; i < args.length; i++) builder.append(args[i]).append(" ");
                target = Bukkit.getOfflinePlayer(args[1]);

                String reason = builder.toString().trim();
                // A non-player sender such as the console has no UUID, so a random one is recorded
                // as the adder.
                PlayerEntry entry = new PlayerEntry(target.getUniqueId(), sender instanceof Player ? ((Player) sender).getUniqueId() : UUID.randomUUID(), reason);
                // addPlayer returning false is reported as the player already being in the
                // banwave.
                if (bw.addPlayer(entry)) {
                    MSG.tell(sender, "Added " + args[1] + " to the banwave.");
                    return true;
                }
                MSG.tell(sender, args[1] + " is already in the banwave.");
                return true;
            case "remove":
                if (!sender.hasPermission("banwave.remove")) {
                    MSG.tell(sender, MSG.getString("NoPermission"));
                    return true;
                }
                if (args.length < 3) {
                    MSG.sendHelp(sender, 0, "banwave.remove");
                    return true;
                }
                bw = plugin.getBanwave(args[2]);
                if (bw == null) {
                    MSG.tell(sender, MSG.getString("Banwave.Unknown"));
                    return true;
                }
                target = Bukkit.getOfflinePlayer(args[1]);
                // Same lookup as for add, using Permissions.Remove or "banwave.remove.<id>".
                if (!sender.hasPermission(bw.getConfigSection().isSet("Permissions.Remove") ? bw.getConfigSection().getString("Permissions.Remove") : "banwave.remove." + args[2])) {
                    MSG.tell(sender, MSG.getString("NoPermission"));
                    return true;
                }
                // The entry is built with a null reason and is only passed to removePlayer.
                entry = new PlayerEntry(target.getUniqueId(), sender instanceof Player ? ((Player) sender).getUniqueId() : UUID.randomUUID(), null);
                if (bw.removePlayer(entry)) {
                    MSG.tell(sender, "Successfully removed " + args[1] + " from the banwave.");
                    return true;
                }
                MSG.tell(sender, args[1] + " is not in the banwave.");
                return true;

            case "view":
            case "status":
                if (!sender.hasPermission("banwave.view")) {
                    MSG.tell(sender, MSG.getString("NoPermission"));
                    return true;
                }

                if (args.length < 2) {
                    MSG.sendHelp(sender, 0, "banwave.view");
                    return true;
                }

                // Unlike add and remove, the banwave id here is the second argument, e.g. "view
                // hacks".
                bw = plugin.getBanwave(args[1]);
                if (bw == null) {
                    MSG.tell(sender, MSG.getString("Banwave.Unknown"));
                    return true;
                }

                // Uses Permissions.View when set, otherwise "banwave.view.<id>"; the "status"
                // alias is checked against the same nodes.
                if (!sender.hasPermission(bw.getConfigSection().isSet("Permissions.View") ? bw.getConfigSection().getString("Permissions.View") : "banwave.view." + args[1])) {
                    MSG.tell(sender, MSG.getString("NoPermission"));
                    return true;
                }
                MSG.tell(sender, " ");
                List<String> players = new ArrayList<>();
                // Names are collected in the order getPlayers returns the entries.
                bw.getPlayers().forEach(playerEntry -> players.add(playerEntry.getPlayer().getName()));

                MSG.tell(sender, "&3&l" + bw.getName() + " &b&lBanwave Information");
                MSG.tell(sender, " ");
                if (players.isEmpty()) {
                    MSG.tell(sender, "&cNo players queued up");
                } else {
                    MSG.tell(sender, "  &bPlayers: &e" + MSG.conjoin("&7, &e", players));
                }
                MSG.tell(sender, " ");
                // Both the time left until the next wave and the repeat interval are formatted
                // through MSG.getTime.
                MSG.tell(sender, "&a&lNext Banwave: &2&l" + MSG.getTime(bw.timeToNextBanwave()));
                MSG.tell(sender, "&aRuns Every: " + MSG.getTime(bw.getRate()));
                MSG.tell(sender, "&6Commands: &e" + MSG.conjoin("&7, &e", bw.getGeneralCommands()));
                return true;
            case "stats":
            case "statistics":
                if (!sender.hasPermission("banwave.stats")) {
                    MSG.tell(sender, MSG.getString("NoPermission"));
                    return true;
                }
                if (args.length < 2) {
                    MSG.sendHelp(sender, 0, "banwave.stats");
                    return true;
                }
                bw = plugin.getBanwave(args[1]);
                if (bw == null) {
                    MSG.tell(sender, MSG.getString("Banwave.Unknown"));
                    return true;
                }
                // Uses Permissions.Stats when set, otherwise "banwave.stats.<id>".
                if (!sender.hasPermission(bw.getConfigSection().isSet("Permissions.Stats") ? bw.getConfigSection().getString("Permissions.Stats") : "banwave.stats." + args[1])) {
                    MSG.tell(sender, MSG.getString("NoPermission"));
                    return true;
                }
                MSG.tell(sender, bw.getInternalStatisticMessage());
                return true;
            case "trigger":
                if (!sender.hasPermission("banwave.trigger")) {
                    MSG.tell(sender, MSG.getString("NoPermission"));
                    return true;
                }
                if (args.length < 2) {
                    MSG.sendHelp(sender, 0, "banwave.trigger");
                    return true;
                }
                bw = plugin.getBanwave(args[1]);
                if (bw == null) {
                    MSG.tell(sender, MSG.getString("Banwave.Unknown"));
                    return true;
                }
                // Only banwave.trigger is checked here; initiateWave is called whether or not the
                // banwave is running.
                bw.initiateWave();
                MSG.tell(sender, "&aSuccessfully initiated banwave.");
                return true;
            case "start":
                if (!sender.hasPermission("banwave.start")) {
                    MSG.tell(sender, MSG.getString("NoPermission"));
                    return true;
                }
                if (args.length < 2) {
                    MSG.sendHelp(sender, 0, "banwave.start");
                    return true;
                }
                bw = plugin.getBanwave(args[1]);
                if (bw == null) {
                    MSG.tell(sender, MSG.getString("Banwave.Unknown"));
                    return true;
                }
                // start is only called when isRunning reports false, and stop below only when it
                // reports true.
                if (bw.isRunning()) {
                    MSG.tell(sender, "Banwave is already running.");
                    return true;
                }
                bw.start();
                MSG.tell(sender, "&aSuccessfully &2started &abanwave.");
                return true;
            case "stop":
                if (!sender.hasPermission("banwave.stop")) {
                    MSG.tell(sender, MSG.getString("NoPermission"));
                    return true;
                }
                if (args.length < 2) {
                    MSG.sendHelp(sender, 0, "banwave.stop");
                    return true;
                }
                bw = plugin.getBanwave(args[1]);
                if (bw == null) {
                    MSG.tell(sender, MSG.getString("Banwave.Unknown"));
                    return true;
                }
                if (!bw.isRunning()) {
                    MSG.tell(sender, "Banwave isn't running.");
                    return true;
                }
                bw.stop();
                MSG.tell(sender, "&aSuccessfully &cstopped &abanwave.");
                return true;
        }

        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        List<String> result = new ArrayList<>();

        // The first word is offered only when the sender holds "banwave.<word>" and it starts with
        // what was typed, ignoring case; the aliases refresh, status and statistics are not
        // offered.
        if (args.length <= 1) {
            for (String word : new String[]{"list", "add", "remove", "trigger", "view", "stats", "start", "stop", "reset", "reload"}) {
                if (sender.hasPermission("banwave." + word) && word.toLowerCase().startsWith(args[0].toLowerCase()))
                    result.add(word);
            }
        }
        // Banwave ids are completed at every position after the first for view, status, stats,
        // start, stop and trigger, but only at the third position (args.length 3) for add and
        // remove, where the id follows the player name.
        if ((args.length > 1 && args[0].matches("(?i)(view|status|stats|start|stop|trigger)")) || (args.length > 2 && args[0].matches("(?i)(add|remove)") && args.length < 4)) {
            // status is checked as banwave.view, the node the command asks for.
            if (!sender.hasPermission("banwave." + args[0].toLowerCase().replace("status", "view"))) return result;
            for (String id : banwaveIds) {
                // Only the last argument, the one being typed, is matched against the ids.
                if (id.toLowerCase().startsWith(args[args.length - 1].toLowerCase())) result.add(id);
            }
        }
        // The second argument of add and remove is a player name, completed from online players.
        if (args.length == 2 && args[0].matches("(?i)(add|remove)")) {
            if (!sender.hasPermission("banwave." + args[0])) return result;
            for (Player player : Bukkit.getOnlinePlayers()) {
                // Online players holding banwave.bypass are left out of the suggestions.
                if (player.hasPermission("banwave.bypass")) continue;
                if (!player.getName().toLowerCase().startsWith(args[1].toLowerCase()))
                    continue;
                result.add(player.getName());
            }
            return result;

        }
        return result;

    }
}
