// Stands in for Bukkit's Vector: a velocity.
package org.bukkit.util;

public class Vector {
    private final double x, z;
    private double y;

    public Vector(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

    public Vector setY(double y) { this.y = y; return this; }

    /**
     * Bukkit's Vector prints x,y,z without brackets.
     */
    @Override
    public String toString() { return "(" + x + ", " + y + ", " + z + ")"; }
}
