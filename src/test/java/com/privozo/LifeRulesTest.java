/*
 * Checks a follower's life rules on a test server. These are: whom it targets and when it replaces
 * a missing target, how its lifespan ends it and holds off the next spawn, invincibility, waking
 * sleepers, proximity sounds, what survives a save and reload, and what the two logging switches
 * write. setUp sets chance and damage to zero and the lifespan to 12000, so no extra follower
 * appears and no one is hurt unless a test changes them.
 */
package com.privozo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.privozo.entity.FollowerEntity;
import com.privozo.entity.FollowerTracker;

import java.util.List;

import net.minecraft.class_1282;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LifeRulesTest {
    @BeforeEach
    void setUp() {
        TestGame.load();
        ModConfig.SPAWN_CHANCE.set(0.0);
        ModConfig.ATTACK_DAMAGE.set(0.0);
        ModConfig.DESPAWN_TICKS.set(12000);
    }

    private static FollowerEntity follower(MinecraftServer server, double x) {
        return TestGame.follower(server.method_30002(), x, 0.5);
    }

    private static void assertTarget(class_3222 player, FollowerEntity follower) {
        assertEquals(player.method_5667(), follower.getTargetUUID().orElseThrow());
    }

    @Test
    void targetsNearestAndReplacesAGoneTargetAfter600TicksSameWorldFirst() {
        MinecraftServer server = TestGame.server("targeting");
        class_3218 nether = server.addWorld("nether", true);
        // The third player is placed in a second world, so it can only be chosen once no player in
        // the follower's own world is left.
        class_3222 a = server.join("A", 3.5, 0.5), b = server.join("B", 10.5, 0.5), c = new class_3222(nether, "C");
        server.method_3760().method_14571().add(c);
        nether.method_8649(c);
        FollowerEntity follower = follower(server, 0.5);
        assertTarget(a, follower);
        // The nearest player leaves after 20 ticks and returns 300 ticks later, inside the
        // 600-tick window, so the follower keeps that player. After a second departure the target
        // is still held at 600 ticks and switches to the next-nearest player by 620. When that
        // player also leaves, the follower moves on to the player in the other world within 640
        // ticks.
        TestGame.tick(server, 20);
        server.leave(a);
        TestGame.tick(server, 300);
        a = server.join("A", 3.5, 0.5);
        TestGame.tick(server, 700);
        assertTarget(a, follower);
        server.leave(a);
        TestGame.tick(server, 600);
        assertTarget(a, follower);
        TestGame.tick(server, 20);
        assertTarget(b, follower);
        server.leave(b);
        TestGame.tick(server, 640);
        assertTarget(c, follower);
    }

    @Test
    void lifespanDiscardsFreesTheSlotAndStartsTheRespawnDelay() {
        // With a 150-tick lifespan the follower is discarded on tick 150 and the tracker slot is
        // freed. With chance 1 the slot then stays empty through 6049 more ticks and is filled on
        // the 6050th. With the lifespan set to 0, a follower is still tracked 300 ticks later.
        ModConfig.DESPAWN_TICKS.set(150);
        MinecraftServer server = TestGame.server("lifespan");
        server.join("P", 0.5, 0.5);
        FollowerEntity follower = follower(server, 5.5);
        TestGame.tick(server, 150);
        assertTrue(follower.method_31481());
        assertTrue(TestGame.LOG.toString().contains("despawning after 150 ticks"));
        FollowerTracker tracker = FollowerTracker.get(server);
        assertFalse(tracker.hasFollower());
        ModConfig.SPAWN_CHANCE.set(1.0);
        ModConfig.DESPAWN_TICKS.set(0);
        TestGame.tick(server, 6049);
        assertFalse(tracker.hasFollower());
        TestGame.tick(server, 1);
        assertTrue(tracker.hasFollower());
        TestGame.tick(server, 300);
        assertTrue(tracker.hasFollower());
    }

    @Test
    void invincibleRefusesDamageAndDeathUntilSwitchedOff() {
        MinecraftServer server = TestGame.server("invincible");
        FollowerEntity follower = follower(server, 0.5);
        class_1282 source = follower.method_48923().method_48812(server.join("P", 5.5, 0.5));
        // While invincible, a 1000-point hit is refused and the follower stays alive even after
        // the death call. Once the switch is off, the same hit kills it.
        assertFalse(follower.method_5643(source, 1000f));
        follower.method_6078(source);
        assertTrue(follower.method_5805());
        ModConfig.IS_INVINCIBLE.set(false);
        assertTrue(follower.method_5643(source, 1000f));
        assertFalse(follower.method_5805());
    }

    @Test
    void preventSleepWakesPlayersWithin20BlocksWhileOn() {
        MinecraftServer server = TestGame.server("sleep");
        // One sleeper is 10 blocks from the follower and the other 25. Only the nearer one is
        // woken, and only after preventSleep is turned back on.
        class_3222 near = server.join("Near", 10.5, 0.5), far = server.join("Far", -24.5, 0.5);
        follower(server, 0.5);
        near.sleeping = far.sleeping = true;
        ModConfig.PREVENT_SLEEP.set(false);
        server.tick();
        assertTrue(near.sleeping);
        ModConfig.PREVENT_SLEEP.set(true);
        server.tick();
        assertFalse(near.sleeping);
        assertTrue(far.sleeping);
    }

    @Test
    void proximitySoundsPlayTogetherWithACooldownOnlyWhileOn() {
        // Attack sounds are off so that only proximity sounds are recorded. The first proximity
        // event plays both sounds together. No further event comes in the next 99 ticks, more come
        // within 200 after that, and none at all in 300 ticks once the switch is off.
        ModConfig.ENABLE_ATTACK_SOUNDS.set(false);
        MinecraftServer server = TestGame.server("sounds");
        class_3218 world = server.method_30002();
        server.join("P", 10.5, 0.5);
        TestGame.follower(world, 0.5, 0.5);
        for (int i = 0; i < 300 && world.playedSounds.isEmpty(); i++) server.tick();
        assertEquals(List.of("privozo:violins", "privozo:whispers_001"),
                world.playedSounds.stream().map(s -> s.method_14833().toString()).toList());
        TestGame.tick(server, 99);
        assertEquals(2, world.playedSounds.size());
        TestGame.tick(server, 200);
        assertTrue(world.playedSounds.size() > 2);
        ModConfig.ENABLE_PROXIMITY_SOUNDS.set(false);
        world.playedSounds.clear();
        TestGame.tick(server, 300);
        assertTrue(world.playedSounds.isEmpty());
    }

    @Test
    void saveAndLoadKeepSkinLifespanStartAndTarget() {
        MinecraftServer server = TestGame.server("save");
        class_3222 player = server.join("P", 10.5, 0.5);
        FollowerEntity follower = follower(server, 0.5);
        int skin = follower.getSkinId();
        assertTrue(skin >= 0 && skin <= 3);
        TestGame.tick(server, 50);
        // Each restart reloads the same follower from disk, and its skin and target must match
        // each time.
        for (int i = 0; i < 4; i++) { // a reroll would match 1 in 4
            server.stop();
            server = TestGame.server("save");
            follower = (FollowerEntity) server.method_30002().method_27909().iterator().next();
            assertEquals(skin, follower.getSkinId());
            assertTarget(player, follower);
        }
        // The lifespan counts from spawn and carries across restarts. With 50 ticks already lived
        // and a 60-tick lifespan, the follower survives 9 more ticks (59 in total) and is
        // discarded on the next one (60).
        ModConfig.DESPAWN_TICKS.set(60);
        TestGame.tick(server, 9);
        assertFalse(follower.method_31481());
        TestGame.tick(server, 1);
        assertTrue(follower.method_31481());
    }

    @Test
    void loggingIsOffByDefaultAndLogsEventsAndMovementEvery200Ticks() {
        // The first pass runs with the defaults, both logging switches off. The loop's last lines
        // turn both on, so the second pass expects every line.
        for (boolean on : new boolean[] {false, true}) {
            MinecraftServer server = TestGame.server("log-" + on);
            class_3222 player = server.join("P", 0.5, 0.5);
            player.sleeping = true;
            follower(server, 3.5);
            TestGame.LOG.reset();
            TestGame.tick(server, 199);
            player.method_5814(500.5, 64, 0.5);
            TestGame.tick(server, 201);
            String log = TestGame.LOG.toString();
            for (String line : new String[] {"Attacked P", "Found valid spawn", "Waking sleeping player P"}) {
                assertEquals(on, log.contains(line), line);
            }
            // Counts occurrences of "Position: (". The split limit of -1 keeps trailing empty
            // parts, so a match at the very end is still counted. Over 400 ticks that gives two
            // movement lines, one per 200 ticks, and none when logging is off.
            assertEquals(on ? 2 : 0, log.split("Position: \\(", -1).length - 1);
            ModConfig.ENABLE_LOGGING.set(true);
            ModConfig.ENABLE_MOVEMENT_LOGGING.set(true);
        }
    }
}
