/*
 * Decides what a newly placed sponge block becomes and what a broken one drops. On placement it
 * becomes a slime sponge if any of three sources applies: a pending placement recorded by the
 * player listener on right-click, a slime ball item lying next to it, or a bouncy credit held by
 * the player. Failing those, a wet credit makes it a full sponge; otherwise a dry sponge touching
 * water clears the water around it. On break, the normal drop is replaced by a plain sponge item
 * whose entity id is marked bouncy or wet, and the player listener turns that mark back into a
 * credit when the item is picked up. State is kept in SpongeStorage by block location, player name
 * and item entity id.
 */
package katerina.me;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockListener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class SpongeBlockListener extends BlockListener {

    private JavaPlugin plugin;
    /**
     * Absorption covers a cube 2*5+1 = 11 blocks on a side, up to 1331 blocks per placement.
     */
    private static final int RADIUS = 5;

    public SpongeBlockListener(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onBlockPlace(BlockPlaceEvent event) {
        Block placed = event.getBlockPlaced();
        if (placed.getType() != Material.SPONGE) return;

        Player p = event.getPlayer();
        boolean touchingWater = isTouchingWater(placed);

        boolean pendingBouncy = false;
        // All three slime checks run before the decision, so consumeBouncyCredit is called even
        // when a pending placement or a slime ball already qualifies.
        try { pendingBouncy = SpongeStorage.consumePendingBouncy(p.getName(), placed.getLocation()); } catch (Throwable ignored) {}

        Item slimeDrop = findTouchingSlimeBall(placed);
        boolean creditBouncy = SpongeStorage.consumeBouncyCredit(p.getName());

        if (pendingBouncy || slimeDrop != null || creditBouncy) {
            if (slimeDrop != null) {
                // The slime ball item that was found is used up by the conversion.
                try { slimeDrop.remove(); } catch (Throwable ignored) {}
            }

            // Setting wet to false at the same time keeps any leftover wet flag at this location
            // from sticking to a slime sponge.
            SpongeStorage.setBouncyBlock(placed.getLocation(), true);
            SpongeStorage.setWetBlock(placed.getLocation(), false);

            if (touchingWater) {
                p.sendMessage(ChatColor.WHITE + "This slime sponge is too gooey to absorb water.");
            }
            return;
        }

        // A wet credit is only checked when no slime source matched. A sponge placed with it stays
        // full and does not absorb anything.
        boolean placeAsWet = SpongeStorage.consumeWetCredit(p.getName());
        if (placeAsWet) {
            SpongeStorage.setWetBlock(placed.getLocation(), true);
            SpongeStorage.setBouncyBlock(placed.getLocation(), false);

            if (touchingWater) {
                p.sendMessage(ChatColor.WHITE + "This sponge is full, so it can't be used again.");
            }
            return;
        }

        // Clears any bouncy flag left at this location, so a plain sponge never inherits slime
        // status.
        SpongeStorage.setBouncyBlock(placed.getLocation(), false);

        if (touchingWater) {
            int removed = absorbWaterCube(placed, RADIUS);
            // The sponge counts as wet only if at least one water block was actually removed.
            SpongeStorage.setWetBlock(placed.getLocation(), removed > 0);
        } else {
            SpongeStorage.setWetBlock(placed.getLocation(), false);
        }
    }

    @Override
    public void onBlockBreak(BlockBreakEvent event) {
        Block b = event.getBlock();
        if (b.getType() != Material.SPONGE) return;

        boolean isBouncy = SpongeStorage.isBouncyBlock(b.getLocation());
        boolean isWet = SpongeStorage.isWetBlock(b.getLocation());

        // The break is cancelled and the block is cleared by hand, so the default drop does not
        // happen and the only drop is the one spawned below.
        event.setCancelled(true);
        b.setType(Material.AIR);

        // The dropped item is always a plain sponge. Its bouncy or wet status travels through the
        // entity id mark rather than the item data, and bouncy takes precedence over wet.
        ItemStack dropStack = new ItemStack(Material.SPONGE, 1);
        Item dropped = b.getWorld().dropItemNaturally(b.getLocation(), dropStack);
        if (dropped != null) {
            try {
                if (isBouncy) {
                    SpongeStorage.markBouncyDrop(dropped.getEntityId());
                } else if (isWet) {
                    SpongeStorage.markWetDrop(dropped.getEntityId());
                }
            } catch (Throwable ignored) {}
        }

        // The flags at this location are cleared so a later sponge placed here starts fresh.
        SpongeStorage.setBouncyBlock(b.getLocation(), false);
        SpongeStorage.setWetBlock(b.getLocation(), false);
    }

    /**
     * Scans every entity in the world and returns the first slime ball item whose block position
     * is within one block on each axis, which is the 3×3×3 cube around the sponge, diagonals
     * included. Example: with the sponge at (10,64,10), a ball at (11,65,9) matches but a ball at
     * (12,64,10) does not. It returns null if the entity list cannot be read.
     */
    private Item findTouchingSlimeBall(Block s) {
        List entities;
        try { entities = s.getWorld().getEntities(); } catch (Throwable t) { return null; }
        int bx = s.getX(), by = s.getY(), bz = s.getZ();

        for (int i = 0; i < entities.size(); i++) {
            Object obj = entities.get(i);
            if (!(obj instanceof Item)) continue;
            Item it = (Item) obj;
            ItemStack stack = it.getItemStack();
            if (stack == null) continue;
            if (stack.getType() != Material.SLIME_BALL) continue;

            Location l = it.getLocation();
            int ex = l.getBlockX();
            int ey = l.getBlockY();
            int ez = l.getBlockZ();

            if (Math.abs(ex - bx) <= 1 && Math.abs(ey - by) <= 1 && Math.abs(ez - bz) <= 1) {
                return it;
            }
        }
        return null;
    }

    /**
     * Only the six face neighbours are checked; water touching just an edge or a corner does not
     * count.
     */
    private boolean isTouchingWater(Block s) {
        if (isWater(s.getRelative(1,0,0).getType())) return true;
        if (isWater(s.getRelative(-1,0,0).getType())) return true;
        if (isWater(s.getRelative(0,1,0).getType())) return true;
        if (isWater(s.getRelative(0,-1,0).getType())) return true;
        if (isWater(s.getRelative(0,0,1).getType())) return true;
        if (isWater(s.getRelative(0,0,-1).getType())) return true;
        return false;
    }

    private boolean isWater(Material m) {
        return (m == Material.WATER || m == Material.STATIONARY_WATER);
    }

    private int absorbWaterCube(Block center, int radius) {
        World w = center.getWorld();
        int cx = center.getX(), cy = center.getY(), cz = center.getZ();
        int removed = 0;

        for (int x = cx - radius; x <= cx + radius; x++) {
            // Example: with a centre at y 3 and radius 5, y runs from -2 to 8, and the layers -2
            // and -1 are skipped.
            for (int y = cy - radius; y <= cy + radius; y++) {
                // Skip layers outside the world height
                if (y < 0 || y > 127) continue;
                for (int z = cz - radius; z <= cz + radius; z++) {
                    Block bb = w.getBlockAt(x, y, z);
                    Material t = bb.getType();
                    // Both flowing and still water are turned to air, and every removed block adds
                    // one to the returned count.
                    if (t == Material.WATER || t == Material.STATIONARY_WATER) {
                        bb.setType(Material.AIR);
                        removed++;
                    }
                }
            }
        }
        return removed;
    }
}
