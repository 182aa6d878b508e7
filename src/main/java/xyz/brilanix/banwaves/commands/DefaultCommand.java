/*
 * Registers itself as the executor of the "cmd" command and accepts every invocation without doing
 * anything; returning true keeps Bukkit from sending the usage message.
 */
package xyz.brilanix.banwaves.commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

public class DefaultCommand implements CommandExecutor {

    private JavaPlugin plugin;

    public DefaultCommand(JavaPlugin plugin) {
        this.plugin = plugin;
        final PluginCommand cmd = this.plugin.getCommand("cmd");
        cmd.setExecutor(this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return true;
    }
}
