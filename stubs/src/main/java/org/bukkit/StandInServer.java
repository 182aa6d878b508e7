// Stand-in for a Minecraft server, not the real one: loads one plug-in as a server does, then runs
// each console line from standard input as the console until "stop" or the end of input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.concurrent.ExecutionException;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public final class StandInServer {

    /** Registers the commands of the loader's plugin.yml, creates its main class and enables it. */
    public static JavaPlugin load(ClassLoader loader) throws ReflectiveOperationException {
        PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
        description.getCommands().keySet().forEach(name -> Bukkit.commands.put(name.toLowerCase(), new PluginCommand()));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getConstructor().newInstance();
        plugin.onEnable();
        return plugin;
    }

    public static void main(String[] args) throws Exception {
        ClassLoader loader = new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, StandInServer.class.getClassLoader());
        JavaPlugin plugin = Bukkit.mainThread.submit(() -> load(loader)).get();
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = console.readLine()) != null && !line.trim().equals("stop");) {
            String command = line.trim().replaceFirst("^/", "");
            if (command.isEmpty()) continue;
            try {
                Bukkit.mainThread.submit(() -> Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command)).get();
            } catch (ExecutionException e) {
                e.getCause().printStackTrace();
            }
        }
        Bukkit.mainThread.submit(plugin::onDisable).get();
    }
}
