// Stands in for Bukkit's Creeper: a kind of mob.
package org.bukkit.entity;

import org.bukkit.Location;

public class Creeper extends Entity {
    public Creeper(Location location) { super(location); }
}
