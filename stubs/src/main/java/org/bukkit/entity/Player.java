// Stand-in for the Bukkit API: a player, put online through Bukkit.getOnlinePlayers().
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public class Player implements OfflinePlayer, CommandSender {

    public final Set<String> permissions = new HashSet<>();
    public final List<String> messages = new ArrayList<>();
    private final String name;

    public Player(String name) {
        this.name = name;
    }

    @Override
    public UUID getUniqueId() {
        return Bukkit.getOfflinePlayer(name).getUniqueId();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
    }

    @Override
    public boolean hasPermission(String name) {
        // Only names added to permissions count here: op status, plugin.yml defaults and child
        // permissions are ignored, unlike in Bukkit.
        return permissions.contains(name.toLowerCase());
    }
}
