// Stands in for Bukkit's Spider: a kind of mob.
package org.bukkit.entity;

import org.bukkit.Location;

public class Spider extends Entity {
    public Spider(Location location) { super(location); }
}
