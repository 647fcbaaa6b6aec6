// Stands in for Bukkit's Material: the block and item types that the plugin and its runs use.
package org.bukkit;

public enum Material {
    AIR, STONE, SPONGE, WATER, STATIONARY_WATER, WOOL, BUCKET, WATER_BUCKET, SLIME_BALL
}
