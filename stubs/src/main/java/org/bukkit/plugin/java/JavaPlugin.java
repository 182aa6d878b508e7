// Stand-in for the Bukkit API: reads plugin.yml and resources from the plug-in's class loader.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {

    private PluginDescriptionFile description;
    private FileConfiguration config;

    public final PluginDescriptionFile getDescription() {
        if (description == null) {
            description = new PluginDescriptionFile(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        }
        return description;
    }

    public final File getDataFolder() {
        return new File("plugins", getDescription().getName());
    }

    /** Copies a bundled resource into the data folder; an existing file stays unless replace. */
    public void saveResource(String resourcePath, boolean replace) {
        File file = new File(getDataFolder(), resourcePath);
        if (file.exists() && !replace) return;
        file.getParentFile().mkdirs();
        // A resource the class loader lacks makes Files.copy throw NullPointerException here,
        // whereas Bukkit throws IllegalArgumentException naming the resource.
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(resourcePath)) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public FileConfiguration getConfig() {
        // Unlike Bukkit, this attaches no defaults from the bundled config.yml.
        if (config == null) config = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "config.yml"));
        return config;
    }

    public PluginCommand getCommand(String name) {
        return Bukkit.getPluginCommand(name);
    }

    public void onEnable() {
    }

    public void onDisable() {
    }
}
