// Stands in for Bukkit's BlockBreakEvent: a block is about to be broken.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Event;

public class BlockBreakEvent extends Event {
    private final Block block;

    /**
     * Lacks Bukkit's getPlayer.
     */
    public BlockBreakEvent(Block block) { super(Type.BLOCK_BREAK); this.block = block; }

    public Block getBlock() { return block; }
}
