/*
 * Checks how followers come into being: the roll when a player joins, the fallback tiers of the
 * spawn-spot search, the search from above in a roofed world, the tracker that permits one
 * follower and survives a restart, and the daily roll with its respawn delay. setUp resets the
 * config to chance 1 and a 100 to 200 block range and clears the log before each test.
 */
package com.privozo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.privozo.entity.FollowerEntity;
import com.privozo.entity.FollowerTracker;
import com.privozo.registry.ModEntities;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The one test that ticks ModEvents' static schedule runs last. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SpawnTest {
    @BeforeEach
    void setUp() {
        TestGame.load();
        TestGame.LOG.reset();
        ModConfig.SPAWN_CHANCE.set(1.0);
        ModConfig.MIN_SPAWN_DISTANCE.set(100);
        ModConfig.MAX_SPAWN_DISTANCE.set(200);
    }

    private static List<FollowerEntity> followers(class_3218 world) {
        List<FollowerEntity> found = new ArrayList<>();
        // Collects every FollowerEntity in the world's entity list, so only(world) can assert
        // there is exactly one.
        for (class_1297 e : world.method_27909()) if (e instanceof FollowerEntity f) found.add(f);
        return found;
    }

    private static FollowerEntity only(class_3218 world) {
        assertEquals(1, followers(world).size());
        return followers(world).get(0);
    }

    private static void fill(class_3218 world, int radius, int y, class_2248 block) {
        for (int x = -radius; x <= radius; x++)
            for (int z = -radius; z <= radius; z++) world.method_8652(new class_2338(x, y, z), block.method_9564(), 3);
    }

    @Test
    void joinSpawnsOneFollowerInRange() {
        MinecraftServer server = TestGame.server("join");
        class_3218 world = server.method_30002();
        ModConfig.SPAWN_CHANCE.set(0.0);
        // A join at chance 0 spawns nothing. At chance 1 the first joiner gets a follower between
        // 100 and 200 blocks away, compared as squared block distances, and a second join adds
        // none.
        server.join("Lucky", 5000, 0);
        assertTrue(followers(world).isEmpty());
        ModConfig.SPAWN_CHANCE.set(1.0);
        class_3222 player = server.join("Hunted", 0.5, 0.5);
        server.join("Second", 0.5, 0.5);
        FollowerEntity follower = only(world);
        double distSq = follower.method_24515().method_10262(player.method_24515());
        assertTrue(distSq >= 100 * 100 && distSq <= 200 * 200);
        assertEquals(player.method_5667(), follower.getTargetUUID().orElseThrow());
        assertTrue(TestGame.LOG.toString().contains("Follower spawned at"));
    }

    @Test
    void searchFallsBackToTier2ThenTier3() {
        // With a 4 to 6 block range and water under a 13 by 13 area, the follower lands between 6
        // and 12 blocks away. With water out to 12 blocks, the last tier places it exactly at (4,
        // 64, 0) and logs that tier 2 was exhausted.
        ModConfig.MIN_SPAWN_DISTANCE.set(4);
        ModConfig.MAX_SPAWN_DISTANCE.set(6);
        MinecraftServer server = TestGame.server("tiers");
        class_3218 world = server.method_30002();
        fill(world, 6, 63, class_2248.WATER);
        class_3222 player = server.join("Swimmer", 0.5, 0.5);
        double distSq = only(world).method_24515().method_10262(player.method_24515());
        assertTrue(distSq > 6 * 6 && distSq <= 12 * 12);
        only(world).method_31472();
        fill(world, 12, 63, class_2248.WATER);
        server.join("Diver", 0.5, 0.5);
        assertEquals(new class_2338(4, 64, 0), only(world).method_24515());
        assertTrue(TestGame.LOG.toString().contains("Tier 2 spawn positions exhausted"));
    }

    @Test
    void ceilingSearchGoesDownFromAboveThePlayerOrFails() {
        ModConfig.MIN_SPAWN_DISTANCE.set(10);
        ModConfig.MAX_SPAWN_DISTANCE.set(20);
        MinecraftServer server = TestGame.server("ceiling");
        class_3218 nether = server.addWorld("the_nether", true);
        // The player stands at y 64 in water under a stone layer at 71. The follower is expected
        // at y 72, on top of that layer. From y 100 no spot is found and the log records that
        // every tier failed.
        fill(nether, 21, 71, class_2248.STONE);
        fill(nether, 21, 64, class_2248.WATER);
        fill(nether, 21, 57, class_2248.AIR);
        fill(nether, 21, 56, class_2248.AIR); // 8 below, as 72 is 8 above
        class_3222 player = new class_3222(nether, "Caver");
        player.method_5814(0.5, 64, 0.5);
        nether.method_8649(player);
        ModEvents.onPlayerJoin(player, server);
        assertEquals(72, only(nether).method_31478());
        only(nether).method_31472();
        player.method_5814(0.5, 100, 0.5);
        ModEvents.onPlayerJoin(player, server);
        assertTrue(followers(nether).isEmpty());
        assertTrue(TestGame.LOG.toString().contains("All spawn tiers failed"));
    }

    @Test
    void trackerSurvivesRestartAndLowestIdWins() {
        MinecraftServer server = TestGame.server("tracker");
        // A follower saved in a second world is still named by the tracker after a restart, and
        // loading that world brings back the same uuid. A new follower in the main world is
        // refused, ending with the removal reason asserted here.
        FollowerEntity first = TestGame.follower(server.addWorld("the_end", false), 0, 0);
        server.stop();
        server = TestGame.server("tracker");
        FollowerTracker tracker = FollowerTracker.get(server);
        assertEquals(first.method_5667(), tracker.getFollower());
        FollowerEntity loaded = only(server.addWorld("the_end", false));
        assertEquals(first.method_5667(), loaded.method_5667());
        class_3218 world = server.method_30002();
        assertEquals(class_1297.class_5529.field_26999, TestGame.follower(world, 5, 5).method_35049());
        // Removing the loaded follower for this reason keeps its uuid tracked. When a follower
        // created earlier is added after a younger one, the younger one is refused and the earlier
        // one becomes the tracked follower. Removing that one for a different reason leaves the
        // tracker empty.
        loaded.method_5650(class_1297.class_5529.field_27000);
        assertEquals(first.method_5667(), tracker.getFollower());
        FollowerEntity older = ModEntities.FOLLOWER.get().method_5883(world);
        FollowerEntity younger = TestGame.follower(world, 5, 5);
        world.method_8649(older);
        assertEquals(class_1297.class_5529.field_26999, younger.method_35049());
        assertEquals(older.method_5667(), tracker.getFollower());
        older.method_5650(class_1297.class_5529.field_26998);
        assertNull(tracker.getFollower());
    }

    @Test
    @Order(Integer.MAX_VALUE)
    void dailyRollThenRespawnDelayThenOwedRolls() {
        // The delay is 300 ticks and the roll at day 0's tick 100 is made at chance 0, so it
        // fails. At chance 1, nothing appears during the next 23899 ticks, and the follower shows
        // up once 101 more ticks pass day 1's roll.
        ModConfig.RESPAWN_DELAY_TICKS.set(300);
        ModConfig.SPAWN_CHANCE.set(0.0);
        MinecraftServer server = TestGame.server("schedule");
        class_3218 world = server.method_30002();
        server.join("Sleeper", 0.5, 0.5);
        TestGame.tick(server, 100); // day 0's roll
        ModConfig.SPAWN_CHANCE.set(1.0);
        TestGame.tick(server, 23899);
        assertTrue(followers(world).isEmpty());
        TestGame.tick(server, 101); // day 1's roll; next check sees it
        only(world).method_31472();
        TestGame.tick(server, 100);
        // A join 100 ticks after the discard logs 300 ticks remaining. Nothing spawns for 299
        // ticks, and the roll due on the next tick fails at chance 0. After 299 more ticks at
        // chance 1 the world is still empty, and the follower appears on the tick after.
        server.join("Late", 0.5, 0.5);
        assertTrue(TestGame.LOG.toString().contains("join - 300 ticks remaining"));
        TestGame.tick(server, 299);
        assertTrue(followers(world).isEmpty());
        ModConfig.SPAWN_CHANCE.set(0.0);
        TestGame.tick(server, 1);
        ModConfig.SPAWN_CHANCE.set(1.0);
        TestGame.tick(server, 299);
        assertTrue(followers(world).isEmpty());
        TestGame.tick(server, 1);
        only(world).method_31472();
        TestGame.tick(server, 100); // starts a 300-tick delay at this world's time
        MinecraftServer younger = TestGame.server("younger"); // another world, opened in the same game
        younger.join("Fresh", 0.5, 0.5);
        only(younger.method_30002());
    }
}
