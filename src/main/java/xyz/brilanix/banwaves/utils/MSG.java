package xyz.brilanix.banwaves.utils;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

import xyz.brilanix.banwaves.msws.BanwavesPlugin;

/**
 * Sends the plugin's messages, reading lang.yml of the plugin that onEnable sets here.
 */
public class MSG {

    /**
     * Must be set before getString or sendHelp, which read its lang.
     */
    public static BanwavesPlugin plugin;

    /**
     * Translates &amp; colour codes before sending.
     */
    public static void tell(CommandSender sender, String message) {
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
    }

    public static String getString(String key) {
        return plugin.lang.getString(key);
    }

    /**
     * Sends one page, of ten lines, of the lines under Help.&lt;key&gt; in lang.yml.
     */
    public static void sendHelp(CommandSender sender, int page, String key) {
        plugin.lang.getStringList("Help." + key).stream().skip(page * 10L).limit(10).forEach(line -> tell(sender, line));
    }

    public static String conjoin(String separator, List<String> list) {
        return String.join(separator, list);
    }

    /**
     * @return the time as text such as "1 hour 30 minutes", to the second.
     */
    public static String getTime(long milliseconds) {
        String[] units = {"day", "hour", "minute", "second"};
        long[] seconds = {86400, 3600, 60, 1};
        // Milliseconds below a second are dropped: 5,400,999 gives 5400 s, shown as 1 hour 30
        // minutes.
        long left = milliseconds / 1000;
        StringBuilder time = new StringBuilder();
        for (int i = 0; i < units.length; i++) {
            long count = left / seconds[i];
            left %= seconds[i];
            // Zero units are left out, and a count of 1 keeps the singular.
            if (count > 0) time.append(count).append(' ').append(units[i]).append(count == 1 ? " " : "s ");
        }
        // Less than one second gives "0 seconds"; trim drops the trailing space.
        return time.length() == 0 ? "0 seconds" : time.toString().trim();
    }

    public static void log(String message) {
        tell(Bukkit.getConsoleSender(), message);
    }
}
