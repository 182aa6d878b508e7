package xyz.brilanix.banwaves.msws;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

/**
 * A player queued in a banwave, with who queued them and why.
 */
public class PlayerEntry {

    private UUID player, issuer;
    private String reason;

    /**
     * Entries in a banwave are matched by the player UUID alone.
     */
    public PlayerEntry(UUID player, UUID issuer, String reason) {
        this.player = player;
        this.issuer = issuer;
        this.reason = reason;
    }

    public OfflinePlayer getPlayer() {
        // Looked up from the server on each call; only the UUID is stored.
        return Bukkit.getOfflinePlayer(player);
    }

    public String getReason() {
        return reason;
    }
}
