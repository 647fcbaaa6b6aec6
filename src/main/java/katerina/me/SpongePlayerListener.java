/*
 * Handles three player events. Picking up a sponge item that the block listener marked turns it
 * into a bouncy or wet credit for that player name. Stepping onto a slime sponge while level or
 * falling bounces the player. Right-clicking records where a slime sponge item is about to be
 * placed, and lets an empty bucket drain a wet sponge into a water bucket. Bounces are throttled
 * per player through the timestamps in lastBounce.
 */
package katerina.me;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerListener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

public class SpongePlayerListener extends PlayerListener {

    /**
     * Maps a player name to the time of that player's last bounce, in milliseconds.
     */
    private final Map<String, Long> lastBounce = new HashMap<String, Long>();

    public SpongePlayerListener(JavaPlugin plugin) {}

    @Override
    public void onPlayerPickupItem(PlayerPickupItemEvent event) {
        Item item = event.getItem();
        if (item == null) return;
        ItemStack stack = item.getItemStack();
        if (stack == null) return;
        if (stack.getType() != Material.SPONGE) return;

        int id;
        try { id = item.getEntityId(); } catch (Throwable t) { return; }
        Player p = event.getPlayer();

        // The bouncy mark is checked before the wet mark. Each mark is removed on pickup, so one
        // dropped entity yields one credit. An unmarked sponge gives no credit.
        if (SpongeStorage.isBouncyDrop(id)) {
            SpongeStorage.unmarkBouncyDrop(id);
            SpongeStorage.addBouncyCredit(p.getName(), 1);
            return;
        }
        if (SpongeStorage.isWetDrop(id)) {
            SpongeStorage.unmarkWetDrop(id);
            SpongeStorage.addWetCredit(p.getName(), 1);
            return;
        }
    }

    @Override
    public void onPlayerMove(PlayerMoveEvent event) {
        Player p = event.getPlayer();

        boolean sneaking = false;
        try { sneaking = p.isSneaking(); } catch (Throwable ignored) {}
        // A sneaking player can stand on a slime sponge without bouncing.
        if (sneaking) return;

        Location to = event.getTo();
        Location from = event.getFrom();
        if (to == null || from == null) return;

        // Upward moves are ignored, so the rising part of a bounce does not trigger another one.
        if (to.getY() > from.getY()) return;

        Block feet = to.getBlock();
        // The block under the destination's feet block is the one the player lands on.
        Block under = feet.getRelative(0, -1, 0);
        if (under.getType() != Material.SPONGE) return;
        if (!SpongeStorage.isBouncyBlock(under.getLocation())) return;

        long now = System.currentTimeMillis();
        Long last = lastBounce.get(p.getName());
        // Example: a bounce at 0 ms blocks another until 350 ms, even if the player touches the
        // sponge again at 200 ms.
        if (last != null && (now - last) < 350) return;
        lastBounce.put(p.getName(), now);

        try {
            Vector v = p.getVelocity();
            if (v == null) v = new Vector(0,0,0);
            // The player's horizontal velocity is kept and only the vertical part is set. The fall
            // distance is then reset so the landing is not counted from before the bounce.
            v.setY(1.42);
            p.setVelocity(v);
            try { p.setFallDistance(0); } catch (Throwable ignored) {}
        } catch (Throwable failVelocity) {
            // If velocity cannot be set, the player is teleported 8 blocks up instead.
            Location up = p.getLocation().clone();
            up.setY(up.getY() + 8.0D);
            p.teleport(up);
            try { p.setFallDistance(0); } catch (Throwable ignored) {}
        }
    }

    @Override
    public void onPlayerInteract(PlayerInteractEvent event) {
        // Sits in its own try block so a failure here cannot stop the bucket handling below.
        try {
            if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
                Player p = event.getPlayer();
                ItemStack handNow = p.getItemInHand();
                if (handNow != null && handNow.getType() == Material.SPONGE) {
                    // Remember where a slime sponge is about to be placed
                    boolean looksBouncy = false;
                    // This accepts the durability 2 mark set by the slime sponge recipe, or a data
                    // byte of 2.
                    if (handNow.getDurability() == 2) looksBouncy = true;
                    try {
                        if (!looksBouncy && handNow.getData() != null && handNow.getData().getData() == 2) looksBouncy = true;
                    } catch (Throwable ignored) {}
                    if (looksBouncy) {
                        Block clickedBlock = event.getClickedBlock();
                        if (clickedBlock != null) {
                            BlockFace face = event.getBlockFace();
                            // The neighbour on the clicked face is where the new block will go,
                            // and onBlockPlace compares it with the placed block's location.
                            Block target = clickedBlock.getRelative(face);
                            SpongeStorage.setPendingBouncy(p.getName(), target.getLocation());
                        }
                    }
                }
            }
        } catch (Throwable notSupported) {}

        if (event.getAction() != Action.RIGHT_CLICK_BLOCK) return;

        Block clicked = event.getClickedBlock();
        if (clicked == null) return;
        if (clicked.getType() != Material.SPONGE) return;

        Player p = event.getPlayer();
        ItemStack hand = p.getItemInHand();
        if (hand == null) return;

        if (hand.getType() != Material.BUCKET) return;

        // Slime sponges hold no water, so they cannot be emptied.
        if (SpongeStorage.isBouncyBlock(clicked.getLocation())) return;

        if (!SpongeStorage.isWetBlock(clicked.getLocation())) return;

        SpongeStorage.setWetBlock(clicked.getLocation(), false);

        // The held item is replaced by a single water bucket.
        p.setItemInHand(new ItemStack(Material.WATER_BUCKET, 1));
        p.sendMessage(ChatColor.WHITE + "The sponge has been emptied.");
        // Cancelling stops the default bucket use from also acting on this click.
        event.setCancelled(true);
    }
}
