// Stands in for Bukkit's Server: its worlds by name, plugin manager, scheduler and recipes.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.Scheduler;

public class Server {
    private final Map<String, World> worlds = new HashMap<String, World>();
    private final PluginManager pluginManager = new PluginManager();
    private final Scheduler scheduler = new Scheduler();
    private final List<ShapedRecipe> recipes = new ArrayList<ShapedRecipe>();

    public Server(World world) { worlds.put(world.getName(), world); }

    public PluginManager getPluginManager() { return pluginManager; }
    public Scheduler getScheduler() { return scheduler; }
    public World getWorld(String name) { return worlds.get(name); }
    public boolean addRecipe(ShapedRecipe recipe) { return recipes.add(recipe); }
    public List<ShapedRecipe> getRecipes() { return recipes; }
}
