/*
 * On enable, copies the bundled config.yml and lang.yml into the data folder when they are absent,
 * then loads both. It points MSG at this plugin and builds one Banwave per key under Banwaves,
 * starting those whose Enabled is true. It then creates the two command handlers with this plugin
 * and logs when the update checker returns a version that differs from plugin.yml's. On disable,
 * every running banwave's task is cancelled.
 */
package xyz.brilanix.banwaves.msws;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

import xyz.brilanix.banwaves.commands.BanwaveCommand;
import xyz.brilanix.banwaves.commands.DefaultCommand;
import xyz.brilanix.banwaves.updates.UpdateChecker;
import xyz.brilanix.banwaves.utils.MSG;

/**
 * The plugin's main class: loads config.yml and lang.yml, creates the banwaves and the commands.
 */
public class BanwavesPlugin extends JavaPlugin {

    public YamlConfiguration config, lang;
    public File configYml, langYml;
    private Map<String, Banwave> banwaves = new LinkedHashMap<>();

    @Override
    public void onEnable() {
        configYml = new File(getDataFolder(), "config.yml");
        langYml = new File(getDataFolder(), "lang.yml");
        if (!configYml.exists()) saveResource("config.yml", false);
        if (!langYml.exists()) saveResource("lang.yml", false);
        config = YamlConfiguration.loadConfiguration(configYml);
        lang = YamlConfiguration.loadConfiguration(langYml);
        // Set before the command handlers are created, since MSG reads lang.yml through this
        // field.
        MSG.plugin = this;
        ConfigurationSection section = config.getConfigurationSection("Banwaves");
        // Needs a Banwaves section in config.yml; getKeys(false) gives only its direct children,
        // the banwave ids.
        for (String id : section.getKeys(false)) {
            Banwave banwave = new Banwave(this, id, section.getConfigurationSection(id));
            banwaves.put(id, banwave);
            if (banwave.getConfigSection().getBoolean("Enabled")) banwave.start();
        }
        new BanwaveCommand(this);
        new DefaultCommand(this);
        String version = UpdateChecker.getSpigotVersion();
        // Any differing text triggers the message, an older version included; null means the check
        // gave no version.
        if (version != null && !version.equals(getDescription().getVersion())) {
            MSG.log("&eA newer version of Banwaves is available: &a" + version);
        }
    }

    @Override
    public void onDisable() {
        // The filter matters because stop dereferences the task, which is null for a banwave that
        // isn't running.
        banwaves.values().stream().filter(Banwave::isRunning).forEach(Banwave::stop);
    }

    /**
     * @return the banwaves by id, in config order.
     */
    public Map<String, Banwave> getBanwaves() {
        return banwaves;
    }

    /**
     * @return the banwave whose id matches, ignoring case, or null.
     */
    public Banwave getBanwave(String id) {
        // A linear scan in config order, so if two ids differ only in case, the first one wins.
        for (Map.Entry<String, Banwave> e : banwaves.entrySet()) {
            if (e.getKey().equalsIgnoreCase(id)) return e.getValue();
        }
        return null;
    }
}
