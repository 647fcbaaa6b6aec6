// Stands in for Bukkit's World: its blocks in a map (every position not set is AIR) and its live entities.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class World {
    private final String name;
    private final Map<List<Integer>, Material> blocks = new HashMap<List<Integer>, Material>();
    private final List<Entity> entities = new ArrayList<Entity>();

    public World(String name) { this.name = name; }

    public String getName() { return name; }

    public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }

    public Material getType(int x, int y, int z) {
        Material m = blocks.get(Arrays.asList(x, y, z));
        return m == null ? Material.AIR : m;
    }

    public void setType(int x, int y, int z, Material type) { blocks.put(Arrays.asList(x, y, z), type); }

    public int count(Material type) { return Collections.frequency(blocks.values(), type); }

    public List<Entity> getEntities() { return new ArrayList<Entity>(entities); }

    public <T extends Entity> T addEntity(T entity) { entities.add(entity); return entity; }

    public void removeEntity(Entity entity) { entities.remove(entity); }

    /**
     * Puts the item exactly at the location, where Bukkit's dropItemNaturally adds a small random
     * offset.
     */
    public Item dropItemNaturally(Location location, ItemStack stack) { return addEntity(new Item(location, stack)); }
}
