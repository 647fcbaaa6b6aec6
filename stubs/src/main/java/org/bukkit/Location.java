// Stands in for Bukkit's Location: a point in a world.
package org.bukkit;

import org.bukkit.block.Block;

public class Location {
    private final World world;
    private final double x, z;
    private double y;

    public Location(World world, double x, double y, double z) {
        this.world = world; this.x = x; this.y = y; this.z = z;
    }

    public World getWorld() { return world; }
    public int getBlockX() { return (int) Math.floor(x); }
    public int getBlockY() { return (int) Math.floor(y); }
    public int getBlockZ() { return (int) Math.floor(z); }
    public double getY() { return y; }
    public void setY(double y) { this.y = y; }
    public Location clone() { return new Location(world, x, y, z); }
    public Block getBlock() { return world.getBlockAt(getBlockX(), getBlockY(), getBlockZ()); }

    /**
     * Shows only the coordinates; Bukkit's Location text also names the world, pitch and yaw.
     */
    @Override
    public String toString() { return "(" + x + ", " + y + ", " + z + ")"; }
}
