// Stands in for the Minecraft server: loads the plugin named in plugin.yml, turns typed commands
// into the server events it listens to, runs its scheduled tasks and disables it at the end.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Spider;
import org.bukkit.entity.Zombie;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.java.JavaPlugin;

public class Host {
    private final World world = new World("world");
    private final Map<String, Player> players = new HashMap<String, Player>();
    private Server server;
    private JavaPlugin plugin;

    public static void main(String[] args) throws Exception {
        Host host = new Host();
        host.enable();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            if (line.trim().isEmpty()) continue;
            try {
                host.run(line.trim().split("\\s+"));
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
        }
        host.plugin.onDisable();
    }

    /** Loads the plugin from plugin.yml, on a fresh server over the same world, and enables it. */
    private void enable() throws Exception {
        server = new Server(world);
        Properties yml = new Properties(); // plugin.yml's "key: value" lines read as properties
        yml.load(Host.class.getResourceAsStream("/plugin.yml"));
        plugin = (JavaPlugin) Class.forName(yml.getProperty("main")).getDeclaredConstructor().newInstance();
        plugin.initialize(server, new File("plugins", yml.getProperty("name")));
        plugin.onEnable();
    }

    private void run(String[] a) throws Exception {
        switch (a[0]) {
            case "block": block(a, 1).setType(Material.valueOf(a[4])); break;
            case "join": players.put(a[1], world.addEntity(new Player(a[1], location(a, 2)))); break;
            case "spawn": world.addEntity(mob(a[1], location(a, 2))); break;
            case "drop": world.dropItemNaturally(location(a, 2), item(a[1])); break;
            case "hold": player(a[1]).setItemInHand(item(a[2])); break;
            case "place": place(player(a[1]), block(a, 2)); break;
            case "use": call(new PlayerInteractEvent(player(a[1]), Action.RIGHT_CLICK_BLOCK, block(a, 2), BlockFace.UP)); break;
            case "break": player(a[1]); breakBlock(block(a, 2)); break;
            case "pickup": pickup(player(a[1])); break;
            case "move": {
                Player p = player(a[1]);
                Location to = location(a, 2);
                // Only moves the player: nothing here ever applies a velocity that a listener
                // sets, unlike Minecraft, where that velocity moves the entity.
                if (!call(new PlayerMoveEvent(p, p.getLocation(), to)).isCancelled()) p.teleport(to);
                break;
            }
            case "sneak": player(a[1]).setSneaking(a[2].equals("on")); break;
            case "fall": {
                // The damage is typed directly and the player's fall distance stays as it was,
                // where Minecraft derives fall damage from it.
                EntityDamageEvent e = call(new EntityDamageEvent(player(a[1]), EntityDamageEvent.DamageCause.FALL, Integer.parseInt(a[2])));
                System.out.println(e.isCancelled() ? a[1] + "'s fall damage was cancelled" : a[1] + " took " + e.getDamage() + " fall damage");
                break;
            }
            // A tick here only runs scheduled tasks; no entity moves or falls.
            case "tick": for (int i = Integer.parseInt(a[1]); i > 0; i--) server.getScheduler().tick(); break;
            case "craft": craft(player(a[1]), a); break;
            case "look": System.out.println(block(a, 1).getType()); break;
            case "list": list(); break;
            case "count": System.out.println(world.count(Material.valueOf(a[1]))); break;
            case "reload": plugin.onDisable(); enable(); break;
            default: throw new IllegalArgumentException("unknown command " + a[0]);
        }
    }

    /** A right-click on the top of the block below with a block item in hand, as Minecraft places it. */
    private void place(Player p, Block b) {
        if (call(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, b.getRelative(0, -1, 0), BlockFace.UP)).isCancelled()) return;
        Material was = b.getType();
        // The held stack is left whole, where a survival player in Minecraft uses up one item when
        // placing a block.
        b.setType(p.getItemInHand().getType());
        if (call(new BlockPlaceEvent(b, p)).isCancelled()) b.setType(was);
    }

    private void breakBlock(Block b) {
        if (call(new BlockBreakEvent(b)).isCancelled()) return;
        Material type = b.getType();
        b.setType(Material.AIR);
        // Drops one item of the block's own type, whatever it is, where Minecraft's drop depends
        // on the block and can be nothing.
        world.dropItemNaturally(b.getLocation(), new ItemStack(type, 1));
    }

    /** Picks up each item lying within one block of the player. */
    private void pickup(Player p) {
        Location at = p.getLocation();
        for (Entity e : world.getEntities()) {
            Location l = e.getLocation();
            if (!(e instanceof Item) || Math.abs(l.getBlockX() - at.getBlockX()) > 1
                    || Math.abs(l.getBlockY() - at.getBlockY()) > 1 || Math.abs(l.getBlockZ() - at.getBlockZ()) > 1) continue;
            if (call(new PlayerPickupItemEvent(p, (Item) e)).isCancelled()) continue;
            ((Item) e).remove();
            // Replaces the item in hand, where Minecraft adds the picked-up stack to the
            // inventory.
            p.setItemInHand(((Item) e).getItemStack());
        }
    }

    private void craft(Player p, String[] a) {
        List<ItemStack> column = new ArrayList<ItemStack>();
        for (int i = 2; i < a.length; i++) column.add(item(a[i]));
        // Only the plugin's recipes and a one-column grid are known here, not Minecraft's own
        // recipes.
        for (ShapedRecipe r : server.getRecipes()) {
            if (!r.matches(column)) continue;
            p.setItemInHand(r.getResult());
            System.out.println(p.getName() + " crafted " + r.getResult());
            return;
        }
        System.out.println("no recipe");
    }

    private void list() {
        for (Entity e : world.getEntities()) {
            String what = e.getClass().getSimpleName(), item = "";
            if (e instanceof Player) {
                Player p = (Player) e;
                what = p.getName();
                item = ", hand " + p.getItemInHand() + ", fall distance " + p.getFallDistance();
            } else if (e instanceof Item) {
                item = ", " + ((Item) e).getItemStack();
            }
            System.out.println(e.getEntityId() + " " + what + " at " + e.getLocation() + ", velocity " + e.getVelocity() + item);
        }
    }

    private <T extends Event> T call(T event) { return server.getPluginManager().callEvent(event); }

    private Player player(String name) {
        Player p = players.get(name);
        if (p == null) throw new IllegalArgumentException("unknown player " + name);
        return p;
    }

    private Block block(String[] a, int i) {
        return world.getBlockAt(Integer.parseInt(a[i]), Integer.parseInt(a[i + 1]), Integer.parseInt(a[i + 2]));
    }

    private Location location(String[] a, int i) {
        return new Location(world, Double.parseDouble(a[i]), Double.parseDouble(a[i + 1]), Double.parseDouble(a[i + 2]));
    }

    /** MATERIAL or MATERIAL:N, N being the durability. */
    private static ItemStack item(String s) {
        String[] p = s.split(":");
        ItemStack stack = new ItemStack(Material.valueOf(p[0]), 1);
        if (p.length > 1) stack.setDurability(Short.parseShort(p[1]));
        return stack;
    }

    private static Entity mob(String kind, Location l) {
        switch (kind) {
            case "zombie": return new Zombie(l);
            case "skeleton": return new Skeleton(l);
            case "spider": return new Spider(l);
            case "creeper": return new Creeper(l);
            default: throw new IllegalArgumentException("unknown kind " + kind);
        }
    }
}
