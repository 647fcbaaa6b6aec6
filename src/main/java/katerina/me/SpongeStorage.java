/*
 * Keeps static, server-wide records of which sponge blocks are wet or bouncy, which dropped item
 * entities carry either mark, how many credits each player holds, and one short-lived pending
 * bouncy placement per player. Blocks are tracked by a "world:x:y:z" string built from a Location.
 * save writes only the two block sets to a text file in the plugin's data folder, and load
 * rebuilds them from that file. Credits, marked drops and pending placements live only in memory.
 */
package katerina.me;

import org.bukkit.Location;
import org.bukkit.plugin.java.JavaPlugin;

public class SpongeStorage {

    /**
     * Holds keys from key(), so two Locations on the same block match even when their fractional
     * coordinates differ.
     */
    private static final java.util.Set<String> wetBlocks = new java.util.HashSet<String>();
    /**
     * Holds entity ids, so a mark applies to one item entity and not to its item type.
     */
    private static final java.util.Set<Integer> wetDropItemIds = new java.util.HashSet<Integer>();
    /**
     * A player with no entry counts as having zero credits.
     */
    private static final java.util.Map<String, Integer> wetCredits = new java.util.HashMap<String, Integer>();

    private static final java.util.Set<String> bouncyBlocks = new java.util.HashSet<String>();
    private static final java.util.Set<Integer> bouncyDropItemIds = new java.util.HashSet<Integer>();
    private static final java.util.Map<String, Integer> bouncyCredits = new java.util.HashMap<String, Integer>();

    /**
     * This map and pendingBouncyTime are always written together and cleared together, both keyed
     * by player name.
     */
    private static final java.util.Map<String, String> pendingBouncyPlace = new java.util.HashMap<String, String>();
    private static final java.util.Map<String, Long> pendingBouncyTime = new java.util.HashMap<String, Long>();

    /**
     * For example, world "world" at block 10, 64, -3 gives "world:10:64:-3". If the world name
     * contains ":", the key splits into more than four parts and save leaves that block out.
     */
    private static String key(Location l) {
        return l.getWorld().getName() + ":" + l.getBlockX() + ":" + l.getBlockY() + ":" + l.getBlockZ();
    }

    /**
     * Returns a copy, so a caller can loop over it and call removeBouncyKeyString without changing
     * the set it is reading.
     */
    public static java.util.Set<String> getBouncyBlockKeys() {
        return new java.util.HashSet<String>(bouncyBlocks);
    }

    /**
     * Expects a key in the exact form key() builds, such as one returned by getBouncyBlockKeys.
     */
    public static void removeBouncyKeyString(String key) {
        bouncyBlocks.remove(key);
    }

    // ---------- Wet ----------
    public static void setWetBlock(Location l, boolean state) {
        // Adding a block that is already present, or removing one that is absent, changes nothing.
        if (state) wetBlocks.add(key(l)); else wetBlocks.remove(key(l));
    }

    public static boolean isWetBlock(Location l) {
        return wetBlocks.contains(key(l));
    }

    public static void markWetDrop(int entityId) {
        wetDropItemIds.add(entityId);
    }

    public static boolean isWetDrop(int entityId) {
        return wetDropItemIds.contains(entityId);
    }

    public static void unmarkWetDrop(int entityId) {
        wetDropItemIds.remove(entityId);
    }

    /**
     * The amount is added with no cap or check. A negative amount lowers the balance, so a player
     * with no entry who is given 2 ends up with 2.
     */
    public static void addWetCredit(String playerName, int amount) {
        Integer cur = wetCredits.get(playerName);
        int now = (cur == null ? 0 : cur) + amount;
        wetCredits.put(playerName, now);
    }

    /**
     * When the balance is zero or below, nothing changes and false is returned. With a balance of
     * 1, a call leaves the entry at 0 and returns true, and the next call returns false.
     */
    public static boolean consumeWetCredit(String playerName) {
        Integer cur = wetCredits.get(playerName);
        int c = (cur == null ? 0 : cur);
        if (c <= 0) return false;
        wetCredits.put(playerName, c - 1);
        return true;
    }

    // ---------- Bouncy ----------
    public static void setBouncyBlock(Location l, boolean state) {
        if (state) bouncyBlocks.add(key(l)); else bouncyBlocks.remove(key(l));
    }

    public static boolean isBouncyBlock(Location l) {
        return bouncyBlocks.contains(key(l));
    }

    public static void markBouncyDrop(int entityId) {
        bouncyDropItemIds.add(entityId);
    }

    public static boolean isBouncyDrop(int entityId) {
        return bouncyDropItemIds.contains(entityId);
    }

    public static void unmarkBouncyDrop(int entityId) {
        bouncyDropItemIds.remove(entityId);
    }

    public static void addBouncyCredit(String playerName, int amount) {
        Integer cur = bouncyCredits.get(playerName);
        int now = (cur == null ? 0 : cur) + amount;
        bouncyCredits.put(playerName, now);
    }

    public static boolean consumeBouncyCredit(String playerName) {
        Integer cur = bouncyCredits.get(playerName);
        int c = (cur == null ? 0 : cur);
        if (c <= 0) return false;
        bouncyCredits.put(playerName, c - 1);
        return true;
    }

    // ---------- Pending bouncy placement ----------
    public static void setPendingBouncy(String playerName, Location loc) {
        // Replaces any earlier pending placement for this player and restarts its timer.
        pendingBouncyPlace.put(playerName, key(loc));
        pendingBouncyTime.put(playerName, System.currentTimeMillis());
    }

    public static boolean consumePendingBouncy(String playerName, Location placedLoc) {
        String want = pendingBouncyPlace.get(playerName);
        if (want == null) return false;

        Long t = pendingBouncyTime.get(playerName);
        // A missing timestamp counts as 0, so the expiry check below treats the entry as long
        // expired.
        long when = (t == null ? 0L : t);

        // a pending placement expires after 1.2 seconds
        if (System.currentTimeMillis() - when > 1200L) {
            pendingBouncyPlace.remove(playerName);
            pendingBouncyTime.remove(playerName);
            return false;
        }

        String got = key(placedLoc);
        // A placement at another block leaves the pending entry in place, so a matching placement
        // can still succeed inside the window.
        if (!want.equals(got)) return false;

        // A successful match removes the entry, so one pending placement can be used only once.
        pendingBouncyPlace.remove(playerName);
        pendingBouncyTime.remove(playerName);
        return true;
    }

    // ---------- Save/Load ----------
    private static java.io.File stateFile(JavaPlugin plugin) {
        java.io.File folder = plugin.getDataFolder();
        // The result of mkdirs is not checked, and any failure shows up later when the file is
        // opened.
        if (!folder.exists()) folder.mkdirs();
        return new java.io.File(folder, "sponge_state.txt");
    }

    public static void save(JavaPlugin plugin) {
        java.io.BufferedWriter out = null;
        try {
            java.io.File f = stateFile(plugin);
            // Writes a temporary file and moves it over the state file only once complete, so a
            // failed write leaves the last saved state in place.
            java.io.File tmp = new java.io.File(f.getPath() + ".tmp");
            out = new java.io.BufferedWriter(new java.io.FileWriter(tmp));

            // Each line has the form "WET|world|10|64|-3", which load splits on "|".
            for (String k : wetBlocks) {
                String[] p = k.split(":");
                if (p.length == 4) {
                    out.write("WET|" + p[0] + "|" + p[1] + "|" + p[2] + "|" + p[3]);
                    out.newLine();
                }
            }

            for (String k : bouncyBlocks) {
                String[] p = k.split(":");
                if (p.length == 4) {
                    out.write("BOUNCY|" + p[0] + "|" + p[1] + "|" + p[2] + "|" + p[3]);
                    out.newLine();
                }
            }

            // Closing first flushes the buffer, so the moved file holds every line.
            out.close();
            java.nio.file.Files.move(tmp.toPath(), f.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        } catch (Throwable e) {
            // Any failure is logged and swallowed, and the .tmp file may be left behind.
            java.util.logging.Logger.getLogger("Minecraft").warning("[SpongeUnlocked] Could not save sponge state: " + e);
        } finally {
            try { if (out != null) out.close(); } catch (Throwable ignored2) {}
        }
    }

    public static void load(JavaPlugin plugin) {
        // Only the block sets are reset here, and entries read before an error are kept.
        wetBlocks.clear();
        bouncyBlocks.clear();

        java.io.File f = stateFile(plugin);
        if (!f.exists()) return;

        java.io.BufferedReader in = null;
        try {
            in = new java.io.BufferedReader(new java.io.FileReader(f));
            String line;

            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.length() == 0) continue;

                String[] parts = line.split("\\|");
                // Blank lines and lines without exactly five fields are skipped.
                if (parts.length != 5) continue;

                String type = parts[0];
                String worldName = parts[1];
                // A non-numeric coordinate throws here. The outer catch then ends the whole load
                // silently, keeping only the lines read before it.
                int x = Integer.parseInt(parts[2]);
                int y = Integer.parseInt(parts[3]);
                int z = Integer.parseInt(parts[4]);

                org.bukkit.World w = plugin.getServer().getWorld(worldName);
                // Entries for worlds the server does not currently have are dropped, and the next
                // save will not write them.
                if (w == null) continue;

                org.bukkit.block.Block b = w.getBlockAt(x, y, z);
                // A position that is no longer a sponge is discarded, which removes stale entries
                // from the file at the next save.
                if (b.getType() != org.bukkit.Material.SPONGE) continue;

                Location loc = b.getLocation();
                // The type is matched without regard to case, and unknown types are ignored.
                if ("WET".equalsIgnoreCase(type)) {
                    setWetBlock(loc, true);
                } else if ("BOUNCY".equalsIgnoreCase(type)) {
                    setBouncyBlock(loc, true);
                }
            }
        } catch (Throwable ignored) {
        } finally {
            try { if (in != null) in.close(); } catch (Throwable ignored2) {}
        }
    }
}
