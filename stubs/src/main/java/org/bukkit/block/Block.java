// Stands in for Bukkit's Block: one position of a world, read and changed through the world's map.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
    private final World world;
    private final int x, y, z;

    public Block(World world, int x, int y, int z) {
        this.world = world; this.x = x; this.y = y; this.z = z;
    }

    public Material getType() { return world.getType(x, y, z); }
    /**
     * Writes the world's map only; Bukkit's setType also applies physics, such as water flowing.
     */
    public void setType(Material type) { world.setType(x, y, z, type); }
    public Location getLocation() { return new Location(world, x, y, z); }
    public World getWorld() { return world; }
    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }
    public Block getRelative(int dx, int dy, int dz) { return world.getBlockAt(x + dx, y + dy, z + dz); }
    public Block getRelative(BlockFace face) { return getRelative(face.dx, face.dy, face.dz); }
}
