// Stand-in for the Bukkit API: only what the plug-in calls.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public interface BukkitScheduler {

    /** Runs task on the server thread after delay ticks, then every period ticks (20 ticks a second). */
    BukkitTask runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period);
}
