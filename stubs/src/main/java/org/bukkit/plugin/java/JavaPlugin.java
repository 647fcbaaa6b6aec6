// Stands in for Bukkit's JavaPlugin: a plugin, given its server and data folder by the server that loads it.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Server;

public class JavaPlugin {
    private Server server;
    private File dataFolder;

    public final void initialize(Server server, File dataFolder) { this.server = server; this.dataFolder = dataFolder; }

    public Server getServer() { return server; }
    public File getDataFolder() { return dataFolder; }
    public void onEnable() {}
    public void onDisable() {}
}
