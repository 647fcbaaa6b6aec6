/*
 * Plugin entry point that wires the sponge features together. On enable it loads stored sponge
 * state from SpongeStorage, schedules the mob launcher, registers the block, player and entity
 * listeners, and adds the crafting recipes. On disable it saves that state back. Storage is loaded
 * before any listener is registered, so no handled event can reach the listeners before the stored
 * data is in place. Sponge items use durability 2 to mark the slime variant and 0 for the normal
 * one, and the other classes test for that value.
 */
package katerina.me;

import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.material.MaterialData;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class BetaRewired extends JavaPlugin {

    /**
     * All status messages go to the shared logger named "Minecraft", which prints to the server
     * console.
     */
    private final Logger log = Logger.getLogger("Minecraft");

    public void onEnable() {
        PluginManager pm = this.getServer().getPluginManager();

        SpongeBlockListener blockListener = new SpongeBlockListener(this);
        SpongePlayerListener playerListener = new SpongePlayerListener(this);
        SpongeEntityListener entityListener = new SpongeEntityListener(this);

        SpongeStorage.load(this);
        // The first run comes after 20 ticks, then every 10 ticks. Because the task is synchronous
        // it runs on the main server thread, the same thread that calls the listeners, so
        // SpongeStorage is not touched from two threads at once.
        this.getServer().getScheduler().scheduleSyncRepeatingTask(this, new SpongeMobTrapTask(this), 20L, 10L);

        pm.registerEvent(Event.Type.BLOCK_PLACE, blockListener, Event.Priority.Normal, this);
        pm.registerEvent(Event.Type.BLOCK_BREAK, blockListener, Event.Priority.Normal, this);

        pm.registerEvent(Event.Type.PLAYER_INTERACT, playerListener, Event.Priority.Normal, this);
        pm.registerEvent(Event.Type.PLAYER_PICKUP_ITEM, playerListener, Event.Priority.Normal, this);
        pm.registerEvent(Event.Type.PLAYER_MOVE, playerListener, Event.Priority.Normal, this);

        // Highest priority runs after the Normal handlers, so this listener's cancellation of fall
        // damage has the last word over lower-priority handlers.
        pm.registerEvent(Event.Type.ENTITY_DAMAGE, entityListener, Event.Priority.Highest, this);

        registerSpongeRecipes();

        this.log.info("[SpongeUnlocked] I'm ready! I'm ready! I'm ready!");
    }

    public void onDisable(){
        SpongeStorage.save(this);
        this.log.info("[SpongeUnlocked] Aww... see you next tide!");
    }

    /**
     * Each recipe is added in its own try block, so a recipe the server rejects does not stop the
     * rest from being registered.
     */
    private void registerSpongeRecipes(){
        ItemStack normal = new ItemStack(Material.SPONGE, 1);
        normal.setDurability((short) 0);
        // Data value 4 selects the yellow wool colour.
        MaterialData yellowWool = new MaterialData(Material.WOOL, (byte) 4);

        try {
            // Yellow wool stacked above an empty bucket crafts a normal sponge. The next recipe
            // accepts the reverse vertical order.
            ShapedRecipe r1 = new ShapedRecipe(normal);
            r1.shape("W", "B");
            r1.setIngredient('B', Material.BUCKET);
            r1.setIngredient('W', yellowWool);
            getServer().addRecipe(r1);
        } catch (Throwable ignored) {}

        try {
            ShapedRecipe r2 = new ShapedRecipe(normal);
            r2.shape("B", "W");
            r2.setIngredient('B', Material.BUCKET);
            r2.setIngredient('W', yellowWool);
            getServer().addRecipe(r2);
        } catch (Throwable ignored) {}

        // Durability 2 marks a slime (bouncy) sponge
        ItemStack bouncyItem = new ItemStack(Material.SPONGE, 1);
        bouncyItem.setDurability((short) 2);

        try {
            // A slime ball stacked above a sponge crafts a slime sponge, and the next recipe
            // accepts the ball below.
            ShapedRecipe s1 = new ShapedRecipe(bouncyItem);
            s1.shape("S", "P");
            s1.setIngredient('S', Material.SLIME_BALL);
            s1.setIngredient('P', Material.SPONGE);
            getServer().addRecipe(s1);
        } catch (Throwable ignored) {}

        try {
            ShapedRecipe s2 = new ShapedRecipe(bouncyItem);
            s2.shape("P", "S");
            s2.setIngredient('S', Material.SLIME_BALL);
            s2.setIngredient('P', Material.SPONGE);
            getServer().addRecipe(s2);
        } catch (Throwable ignored) {}
    }
}
