/*
 * Cancels fall damage to a player when a wet or slime sponge lies within four blocks below the
 * player's feet block, and resets the fall distance so the same fall is not counted again.
 */
package katerina.me;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityListener;
import org.bukkit.plugin.java.JavaPlugin;

public class SpongeEntityListener extends EntityListener {

    public SpongeEntityListener(JavaPlugin plugin) {}

    @Override
    public void onEntityDamage(EntityDamageEvent event) {
        if (!(event.getEntity() instanceof Player)) return;
        if (event.getCause() != EntityDamageEvent.DamageCause.FALL) return;

        Player p = (Player)event.getEntity();
        // A fall that deals no damage needs no cushioning.
        if (event.getDamage() <= 0) return;

        Block feet = p.getLocation().getBlock();
        // Checks the blocks 1 to 4 below the feet block. A plain sponge does not stop the search,
        // and the first wet or bouncy one ends it. Example: with feet at y 70, a wet sponge at y
        // 66 saves the player, but one at y 65 does not.
        for (int dy = 1; dy <= 4; dy++) {
            Block b = feet.getRelative(0, -dy, 0);
            if (b.getType() == Material.SPONGE) {
                if (SpongeStorage.isWetBlock(b.getLocation())) {
                    // Each setter has its own try block, so if one fails the cancellation below
                    // still happens.
                    try { event.setDamage(0); } catch (Throwable ignored) {}
                    event.setCancelled(true);
                    try { p.setFallDistance(0); } catch (Throwable ignored) {}
                    p.sendMessage(ChatColor.WHITE + "Phew... luckily the wet sponge cushioned the fall.");
                    return;
                }
                // A slime sponge saves the player without a message.
                if (SpongeStorage.isBouncyBlock(b.getLocation())) {
                    try { event.setDamage(0); } catch (Throwable ignored) {}
                    event.setCancelled(true);
                    try { p.setFallDistance(0); } catch (Throwable ignored) {}
                    return;
                }
            }
        }
    }
}
