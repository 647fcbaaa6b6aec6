/*
 * Launches zombies, skeletons, spiders and creepers that stand on a slime sponge, and runs each
 * time the repeating schedule fires. For each stored bouncy key it parses the world name and
 * coordinates, removes keys whose block is no longer a sponge, and gives each matching mob in the
 * block directly above an upward velocity, falling back to a teleport. A per-entity cooldown
 * spaces out the launches, and old cooldown entries are purged at the end of each run.
 */
package katerina.me;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Spider;
import org.bukkit.entity.Zombie;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

public class SpongeMobTrapTask implements Runnable {
    private final JavaPlugin plugin;
    /**
     * Maps an entity id to the time of its last launch, in milliseconds.
     */
    private final Map<Integer, Long> cooldown = new HashMap<Integer, Long>();

    public SpongeMobTrapTask(JavaPlugin plugin) { this.plugin = plugin; }

    @Override
    public void run() {
        for (String k : SpongeStorage.getBouncyBlockKeys()) {
            // Keys have the form world:x:y:z
            String[] p = k.split(":");
            // Malformed keys and keys for unloaded worlds are skipped but kept in storage.
            if (p.length != 4) continue;
            String worldName = p[0];
            int x, y, z;
            try { x = Integer.parseInt(p[1]); y = Integer.parseInt(p[2]); z = Integer.parseInt(p[3]); } catch (Throwable t) { continue; }
            World w = plugin.getServer().getWorld(worldName);
            if (w == null) continue;
            Block b = w.getBlockAt(x, y, z);
            if (b.getType() != Material.SPONGE) { SpongeStorage.removeBouncyKeyString(k); continue; }

            for (Entity e : w.getEntities()) {
                if (!isHostileWanted(e)) continue;
                Location el = e.getLocation();
                if (el == null) continue;
                // The mob must be in exactly the same column, and its block y must be the sponge's
                // y plus one, which means it is standing on top of the sponge.
                if (el.getBlockX() != x) continue;
                if (el.getBlockZ() != z) continue;
                if (el.getBlockY() != y+1) continue;

                int eid;
                try { eid = e.getEntityId(); } catch (Throwable t) { continue; }
                long now = System.currentTimeMillis();
                Long last = cooldown.get(eid);
                // Example: with runs about 500 ms apart, a mob launched at 0 ms is skipped at 500
                // ms (under 700) and launched again at 1000 ms.
                if (last != null && (now - last) < 700) continue;
                cooldown.put(eid, now);

                try {
                    Vector v = e.getVelocity();
                    if (v == null) v = new Vector(0,0,0);
                    // Only the vertical speed is replaced; any horizontal motion is kept.
                    v.setY(3);
                    e.setVelocity(v);
                } catch (Throwable notSupported) {
                    try {
                        // If velocity cannot be set, the mob is moved 20 blocks straight up
                        // instead.
                        Location up = el.clone();
                        up.setY(up.getY() + 20.0D);
                        e.teleport(up);
                    } catch (Throwable e1) {}
                }
            }
        }

        // Drop cooldown entries older than ten seconds
        long now = System.currentTimeMillis();
        // The iterator's remove is used so entries can be deleted while the map is being traversed
        // without a concurrent modification error.
        Iterator<Map.Entry<Integer, Long>> it = cooldown.entrySet().iterator();
        while (it.hasNext()) {
            Long t = it.next().getValue();
            if (t == null || now - t > 10000) it.remove();
        }
    }

    private boolean isHostileWanted(Entity e) {
        if (e instanceof Zombie) return true;
        if (e instanceof Skeleton) return true;
        if (e instanceof Spider) return true;
        if (e instanceof Creeper) return true;
        return false;
    }
}
