// Stand-in for the Bukkit API: only what the plug-in calls.
package org.bukkit.scheduler;

public interface BukkitTask {

    void cancel();
}
