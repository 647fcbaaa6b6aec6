/*
 * Drives the plugin end to end: command lines are typed into Host.main through standard input, and
 * the tests check what it prints, what it logs to the Minecraft logger or what it leaves in its
 * state file; the last test calls SpongeStorage.load directly. Each run builds a new Host with its
 * own world and plugin, so every scene is rebuilt from commands, and with extends a shared one.
 */
package katerina.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.Test;

import standin.Host;

/** Each job of the plugin run through the stand-in server, as a user types it, then the rules they rest on. */
public class SpongeUnlockedTest {

    /** Runs the stand-in server on these command lines and returns what it printed. */
    private static String run(String... lines) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        // Host reads until end of input or a stop line, so after the last command the plugin is
        // disabled as if stop were typed; System.in is not put back.
        System.setIn(new ByteArrayInputStream(String.join("\n", lines).getBytes("UTF-8")));
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            // A failing command prints "error: ..." inside Host rather than throwing, so it shows
            // up as an extra line in tests that compare the whole output.
            Host.main(new String[0]);
        } finally {
            System.setOut(old);
        }
        return out.toString("UTF-8");
    }

    /**
     * Water at x 0, 5 and 6 on y 64, and a plain sponge placed right above the first; the soak
     * test expects the STATIONARY_WATER and one of the two WATER blocks to be gone.
     */
    private static final String[] WET_SPONGE_AT_0_65_0 = {
        "block 0 64 0 WATER", "block 5 64 0 STATIONARY_WATER", "block 6 64 0 WATER",
        "join alice 1.5 65 1.5", "hold alice SPONGE", "place alice 0 65 0" };

    private static String[] with(String[] scene, String... more) {
        List<String> all = new ArrayList<String>(Arrays.asList(scene));
        all.addAll(Arrays.asList(more));
        return all.toArray(new String[0]);
    }

    @Test
    public void startLogsReadyAndStopLogsGoodbye() throws Exception {
        final List<String> logged = new ArrayList<String>();
        // Added before run so the plugin's enable and disable messages are caught; the exact-list
        // assertion fails on any other message sent to this logger during the run.
        Logger.getLogger("Minecraft").addHandler(new Handler() {
            public void publish(LogRecord r) { logged.add(r.getMessage()); }
            public void flush() {}
            public void close() {}
        });
        run("stop");
        assertEquals(Arrays.asList("[SpongeUnlocked] I'm ready! I'm ready! I'm ready!",
                "[SpongeUnlocked] Aww... see you next tide!"), logged);
    }

    @Test
    public void craftsSpongeFromYellowWoolAndBouncySpongeFromSlime() throws Exception {
        // Each craft line is one grid column, top first; both orders of each pair are expected to
        // craft, and WOOL with durability 0 matches nothing.
        String out = run("join cora 0 65 0", "craft cora WOOL:4 BUCKET", "craft cora BUCKET WOOL:4",
                "craft cora SPONGE SLIME_BALL", "craft cora SLIME_BALL SPONGE", "craft cora WOOL BUCKET", "list");
        assertTrue(out.startsWith("cora crafted 1 SPONGE\ncora crafted 1 SPONGE\ncora crafted 1 SPONGE:2\n"
                + "cora crafted 1 SPONGE:2\nno recipe\n"));
        assertTrue(out.contains("hand 1 SPONGE:2"));
    }

    @Test
    public void soaksUpTheWaterInItsCube() throws Exception {
        assertEquals("1\n0\nSPONGE\n", run(with(WET_SPONGE_AT_0_65_0, "count WATER", "count STATIONARY_WATER", "look 0 65 0")));
    }

    @Test
    public void emptiesAWetSpongeIntoABucketOnce() throws Exception {
        String out = run(with(WET_SPONGE_AT_0_65_0, "hold alice BUCKET", "use alice 0 65 0",
                "hold alice BUCKET", "use alice 0 65 0", "list"));
        // split with limit -1 keeps trailing empty pieces, so pieces minus one counts the message:
        // one occurrence gives two pieces, and so 1.
        assertEquals(1, out.split("The sponge has been emptied.", -1).length - 1);
        assertTrue(out.contains("hand 1 BUCKET"));
    }

    @Test
    public void aBrokenSpongeCarriesItsStateToTheNextPlacement() throws Exception {
        // Host's break drops a plain SPONGE with durability 0, so the full and gooey messages can
        // only come from state the plugin carries over; pickup works because alice and ben each
        // stand within one block of the drop.
        String out = run(with(WET_SPONGE_AT_0_65_0, "break alice 0 65 0", "pickup alice",
                "block 10 64 10 WATER", "place alice 10 65 10", "count WATER",
                "hold alice BUCKET", "use alice 10 65 10",
                "hold alice SPONGE:2", "place alice 20 65 20", "break alice 20 65 20",
                "join ben 20.5 65 20.5", "pickup ben", "block 22 64 22 WATER", "place ben 22 65 22"));
        assertEquals("[alice] This sponge is full, so it can't be used again.\n2\n[alice] The sponge has been emptied.\n"
                + "[ben] This slime sponge is too gooey to absorb water.\n", out);
    }

    @Test
    public void aSlimeBallOrABouncyItemMakesABouncySponge() throws Exception {
        // The slime ball lies at (30, 65, 30), beside the sponge at (30, 65, 31); both placements
        // are expected to be gooey, both waters stay, and no SLIME_BALL may be left in the world.
        String out = run("block 30 64 31 WATER", "block 40 64 40 WATER", "join alice 0 65 0",
                "drop SLIME_BALL 30 65 30", "hold alice SPONGE", "place alice 30 65 31",
                "hold alice SPONGE:2", "place alice 40 65 40", "count WATER", "list");
        assertTrue(out.startsWith("[alice] This slime sponge is too gooey to absorb water.\n"
                + "[alice] This slime sponge is too gooey to absorb water.\n2\n"));
        assertFalse(out.contains("SLIME_BALL"));
    }

    @Test
    public void aBouncySpongeBouncesAPlayerComingDown() throws Exception {
        String out = run("join alice 0 65 0", "hold alice SPONGE:2", "place alice 30 65 31",
                "join bob 30.5 67 31.5", "move bob 30.5 66 31.5", "list");
        assertTrue(out.contains("bob at (30.5, 66.0, 31.5), velocity (0.0, 1.42, 0.0)"));
    }

    @Test
    public void aWetOrBouncySpongeUpToFourBelowCancelsFallDamage() throws Exception {
        // Feet at y 69 are four above a sponge at y 65 and are cushioned; far at y 70 is five
        // above and bare has no sponge, so both take the full 5.
        String out = run(with(WET_SPONGE_AT_0_65_0, "hold alice SPONGE:2", "place alice 30 65 30",
                "join wet 0.5 69 0.5", "fall wet 5", "join bouncy 30.5 69 30.5", "fall bouncy 5",
                "join far 30.5 70 30.5", "fall far 5", "join bare 50.5 66 50.5", "fall bare 5"));
        assertEquals("[wet] Phew... luckily the wet sponge cushioned the fall.\nwet's fall damage was cancelled\n"
                + "bouncy's fall damage was cancelled\nfar took 5 fall damage\nbare took 5 fall damage\n", out);
    }

    @Test
    public void theTrapThrowsMobsOnABouncySpongeAndForgetsOneGone() throws Exception {
        // The block command fires no event, so the plugin is not told of the STONE at (50, 65,
        // 50); the spider on the sponge later put back there must stay put, and the creeper stands
        // over AIR at (41, 65, 40).
        String out = run("join alice 0 65 0", "hold alice SPONGE:2", "place alice 40 65 40", "place alice 50 65 50",
                "spawn zombie 40.5 66 40.5", "spawn creeper 41.5 66 40.5", "block 50 65 50 STONE",
                "tick 19", "list", "tick 1", "block 50 65 50 SPONGE", "spawn spider 50.5 66 50.5",
                "spawn skeleton 40.5 66 40.5", "tick 10", "list");
        assertTrue(out.contains("Zombie at (40.5, 66.0, 40.5), velocity (0.0, 0.0, 0.0)"));
        assertTrue(out.contains("Zombie at (40.5, 66.0, 40.5), velocity (0.0, 3.0, 0.0)"));
        assertFalse(out.contains("Creeper at (41.5, 66.0, 40.5), velocity (0.0, 3.0"));
        assertTrue(out.contains("Skeleton at (40.5, 66.0, 40.5), velocity (0.0, 3.0, 0.0)"));
        assertFalse(out.contains("Spider at (50.5, 66.0, 50.5), velocity (0.0, 3.0"));
    }

    @Test
    public void theStatesSurviveAReloadWhereASpongeStillStands() throws Exception {
        // STONE replaces the wet sponge at (20, 65, 20) before reload, so the sponge put back
        // there is plain; reload enables a new plugin on a new Server over the same world.
        String out = run(with(WET_SPONGE_AT_0_65_0, "block 20 64 20 WATER", "place alice 20 65 20",
                "hold alice SPONGE:2", "place alice 30 65 30", "block 20 65 20 STONE", "reload",
                "block 20 65 20 SPONGE", "join wet 20.5 67 20.5", "fall wet 5",
                "join bob 30.5 67 30.5", "move bob 30.5 66 30.5", "list", "hold alice BUCKET", "use alice 0 65 0"));
        assertTrue(out.startsWith("wet took 5 fall damage\n"));
        assertTrue(out.contains("bob at (30.5, 66.0, 30.5), velocity (0.0, 1.42, 0.0)"));
        assertTrue(out.endsWith("[alice] The sponge has been emptied.\n"));
        assertEquals(Arrays.asList("BOUNCY|world|30|65|30"),
                Files.readAllLines(new File("plugins/SpongeUnlocked/sponge_state.txt").toPath()));
    }

    @Test
    public void onlyADrySpongeTouchingWaterSoaksAndOnlyWaterIsTaken() throws Exception {
        // Water at (0, 64, 0) and (0, 62, 2): a STONE placement and a sponge at (0, 66, 2) with no
        // water touching it soak nothing, while a sponge at (-1, 64, 0), beside the upper water,
        // clears both and leaves the two STONE blocks.
        String out = run("block 0 64 0 WATER", "block 1 64 0 STONE", "block 0 62 2 WATER", "join alice 0 65 0",
                "hold alice STONE", "place alice 0 65 0", "count WATER",
                "hold alice SPONGE", "place alice 0 66 2", "count WATER", "hold alice BUCKET", "use alice 0 66 2",
                "hold alice SPONGE", "place alice -1 64 0", "count WATER", "count STONE");
        assertEquals("2\n2\n0\n2\n", out);
    }

    @Test
    public void aBucketOnADryOrBouncySpongeDoesNothing() throws Exception {
        String out = run("join alice 0 65 0", "hold alice SPONGE", "place alice 5 65 5",
                "hold alice SPONGE:2", "place alice 7 65 7", "block 7 66 8 WATER",
                "hold alice BUCKET", "use alice 5 65 5", "use alice 7 65 7", "list");
        assertFalse(out.contains("emptied"));
        assertTrue(out.contains("hand 1 BUCKET"));
    }

    @Test
    public void aSneakingOrRisingPlayerDoesNotBounce() throws Exception {
        String out = run("join alice 0 65 0", "hold alice SPONGE:2", "place alice 30 65 30",
                "join sly 30.5 67 30.5", "sneak sly on", "move sly 30.5 66 30.5",
                "join up 30.5 65.5 30.5", "move up 30.5 66 30.5", "list");
        assertTrue(out.contains("sly at (30.5, 66.0, 30.5), velocity (0.0, 0.0, 0.0)"));
        assertTrue(out.contains("up at (30.5, 66.0, 30.5), velocity (0.0, 0.0, 0.0)"));
    }

    @Test
    public void aBouncyMarkForAnotherSpotDoesNotCount() throws Exception {
        // use on (5, 64, 5) holding SPONGE:2 is the same top-face click that Host's place sends
        // before placing at (5, 65, 5), but it places nothing; the sponge at (7, 65, 7) must still
        // soak, and only the later one at (5, 65, 5) comes out gooey.
        String out = run("join mark 0 65 0", "block 7 64 7 WATER", "hold mark SPONGE:2", "use mark 5 64 5",
                "hold mark SPONGE", "place mark 7 65 7", "count WATER", "block 5 64 5 WATER", "place mark 5 65 5");
        assertEquals("0\n[mark] This slime sponge is too gooey to absorb water.\n", out);
    }

    @Test
    public void loadRestoresOnlyFiveFieldLinesWhereASpongeStands() throws Exception {
        World world = new World("world");
        world.setType(1, 2, 3, Material.SPONGE);
        world.setType(4, 5, 6, Material.SPONGE);
        File folder = Files.createTempDirectory("sponge").toFile();
        // Only the first line should come back: one line has six fields, one has four, (7, 8, 9)
        // holds no sponge and the server has no world named nether.
        Files.write(new File(folder, "sponge_state.txt").toPath(), Arrays.asList(
                "WET|world|1|2|3", "BOUNCY|world|4|5|6|7", "BOUNCY|world|4|5", "WET|world|7|8|9", "BOUNCY|nether|4|5|6"));
        JavaPlugin plugin = new JavaPlugin();
        plugin.initialize(new Server(world), folder);
        SpongeStorage.load(plugin);
        assertTrue(SpongeStorage.isWetBlock(new Location(world, 1, 2, 3)));
        assertFalse(SpongeStorage.isBouncyBlock(new Location(world, 4, 5, 6)));
        assertFalse(SpongeStorage.isWetBlock(new Location(world, 7, 8, 9)));
    }
}
