// Stands in for Bukkit's BlockFace: the face of a block that is clicked.
package org.bukkit.block;

public enum BlockFace {
    UP(0, 1, 0);

    final int dx, dy, dz;

    BlockFace(int dx, int dy, int dz) { this.dx = dx; this.dy = dy; this.dz = dz; }
}
