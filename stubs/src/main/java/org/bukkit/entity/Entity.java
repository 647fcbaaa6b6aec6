// Stands in for Bukkit's Entity: anything that stands in a world, with an id, a location and a velocity.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.util.Vector;

public class Entity {
    private static int nextId = 1;

    private final int id = nextId++;
    private Location location;
    private Vector velocity = new Vector(0, 0, 0);

    public Entity(Location location) { this.location = location; }

    public int getEntityId() { return id; }
    public Location getLocation() { return location; }
    /**
     * Not a copy, unlike Bukkit's.
     */
    public Vector getVelocity() { return velocity; }
    public void setVelocity(Vector velocity) { this.velocity = velocity; }
    public boolean teleport(Location location) { this.location = location; return true; }
}
