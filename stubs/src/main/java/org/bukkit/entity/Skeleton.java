// Stands in for Bukkit's Skeleton: a kind of mob.
package org.bukkit.entity;

import org.bukkit.Location;

public class Skeleton extends Entity {
    public Skeleton(Location location) { super(location); }
}
