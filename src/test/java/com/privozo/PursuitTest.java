/*
 * Checks the follower's pursuit on test servers. It covers closing in and hitting for the
 * configured damage, opening a door, a fence gate and a trapdoor on the way, hitting a player in
 * its path, its speed on land, near the target and in liquids, and moving itself when far off or
 * boxed in. The config loaded in start applies to every test in the class: no random spawns, 2
 * damage and logging on.
 */
package com.privozo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.privozo.entity.FollowerEntity;

import net.minecraft.class_2248;
import net.minecraft.class_2323;
import net.minecraft.class_2338;
import net.minecraft.class_2349;
import net.minecraft.class_2533;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PursuitTest {

    @BeforeAll
    static void start() {
        TestGame.load("spawnChance=0", "attackDamage=2", "enableLogging=true");
    }

    private static long sounds(class_3218 world, String id) {
        return world.playedSounds.stream().filter(s -> s.method_14833().toString().equals(id)).count();
    }

    @Test
    void walksToTheTargetAndHitsForTheConfiguredDamageWithARationedRoar() {
        MinecraftServer server = TestGame.server("pursuit");
        class_3218 world = server.method_30002();
        class_3222 player = server.join("Alice", 0.5, 0.5);
        FollowerEntity follower = TestGame.follower(world, 30.5, 0.5);
        TestGame.LOG.reset();
        // Ticks until the first hit lands, up to 100 ticks, then expects health to drop from 20 to
        // 18 with exactly one roar. The next 39 ticks bring three more hits (18 to 12) but no
        // second roar. The 40th tick brings both another hit and the second roar.
        for (int t = 0; t < 100 && player.method_6032() == 20; t++) server.tick();
        assertTrue(follower.method_5739(player) <= 2);
        assertEquals(18, player.method_6032());
        assertEquals(1, sounds(world, "privozo:electric_roar"));
        assertTrue(TestGame.LOG.toString().contains("Attacked Alice for 2.0 damage."));
        TestGame.tick(server, 39);
        assertEquals(12, player.method_6032());
        assertEquals(1, sounds(world, "privozo:electric_roar"));
        server.tick();
        assertEquals(10, player.method_6032());
        assertEquals(2, sounds(world, "privozo:electric_roar"));
    }

    @Test
    void opensADoorAFenceGateAndATrapdoorAndWalksThrough() {
        MinecraftServer server = TestGame.server("passages");
        class_3218 world = server.method_30002();
        class_3222 player = server.join("Alice", 0.5, 0.5);
        // The door at x 15, the gate at 10 and the trapdoor at 5 lie in that order between the
        // follower at x 20.5 and the target at 0.5. Their open sounds are therefore expected in
        // that order within 80 ticks, followed by damage to the target.
        class_2338[] passages = {new class_2338(15, 64, 0), new class_2338(10, 64, 0), new class_2338(5, 64, 0)};
        world.method_8652(passages[0], new class_2323().method_9564(), 3);
        world.method_8652(passages[1], new class_2349().method_9564(), 3);
        world.method_8652(passages[2], new class_2533().method_9564(), 3);
        TestGame.follower(world, 20.5, 0.5);
        TestGame.tick(server, 80);
        assertEquals("[minecraft:block.wooden_door.open, minecraft:block.fence_gate.open, minecraft:block.wooden_trapdoor.open]",
                world.playedSounds.stream().map(Object::toString).filter(s -> s.startsWith("minecraft:")).toList().toString());
        for (class_2338 p : passages) assertTrue(world.method_8320(p).toString().contains("open=true"));
        assertTrue(player.method_6032() < 20);
    }

    @Test
    void hitsALivingThingAheadInItsPathButNotTheTargetThatWay() {
        MinecraftServer server = TestGame.server("path");
        class_3222 target = server.join("Alice", 0.5, 0.5);
        // The follower at x 2.8 faces its target at 0.5. The player at 1.3 is between them and the
        // player at 4.3 is behind. After one tick only the player in between has lost 2 health.
        TestGame.follower(server.method_30002(), 2.8, 0.5);
        class_3222 behind = server.join("Carol", 4.3, 0.5);
        class_3222 ahead = server.join("Bob", 1.3, 0.5);
        server.tick();
        assertEquals(18, ahead.method_6032());
        assertEquals(20, behind.method_6032());
        assertEquals(20, target.method_6032());
    }

    @Test
    void speedIsConfigBoostedNearTheTargetAndDoubledInLiquidWithAnUpwardPush() {
        MinecraftServer server = TestGame.server("speed");
        class_3218 world = server.method_30002();
        server.join("Alice", 0.5, 0.5);
        FollowerEntity follower = TestGame.follower(world, 40.5, 0.5);
        world.method_8652(new class_2338(30, 64, 0), class_2248.WATER.method_9564(), 3);
        world.method_8652(new class_2338(50, 64, 0), class_2248.LAVA.method_9564(), 3);
        // Each pair is a start x and the expected distance moved toward the target in one tick.
        // From 40.5 it moves the configured 0.4. From 10.5, near the target, it moves 0.48, which
        // is 0.4 times 1.2. In water at 30.9 and lava at 50.9 it moves 0.8, twice the configured
        // speed, and only those two steps also gain upward velocity.
        double[][] steps = {{40.5, 0.4}, {10.5, 0.48}, {30.9, 0.8}, {50.9, 0.8}};
        for (double[] step : steps) {
            follower.method_5814(step[0], 64, 0.5);
            // Velocity is zeroed before each step so that it measures one tick of motion from
            // rest.
            follower.method_18800(0, 0, 0);
            server.tick();
            assertEquals(step[1], step[0] - follower.method_23317(), 1e-6, "from x " + step[0]);
            assertEquals(step[1] == 0.8, follower.method_18798().field_1351 > 0, "push from x " + step[0]);
        }
    }

    @Test
    void repositionsNearTheTargetWhenOutOfRangeOrWalledIn() {
        // The spawn range is set to 40 to 60. A follower 200 blocks away is still more than 100
        // blocks off after 199 ticks, and on the 200th tick it is moved to within 61 blocks.
        ModConfig.MIN_SPAWN_DISTANCE.set(40);
        ModConfig.MAX_SPAWN_DISTANCE.set(60);
        MinecraftServer far = TestGame.server("far");
        class_3222 player = far.join("Alice", 0.5, 0.5);
        FollowerEntity runner = TestGame.follower(far.method_30002(), 200.5, 0.5);
        TestGame.tick(far, 199);
        assertTrue(runner.method_5739(player) > 100);
        far.tick();
        assertTrue(runner.method_5739(player) < 61, "at " + runner.method_24515());

        MinecraftServer walled = TestGame.server("walled");
        class_3218 world = walled.method_30002();
        player = walled.join("Alice", 0.5, 0.5);
        // Walls of stone two blocks high fill a 3 by 3 area around x 30, z 0, leaving only the
        // centre column open. The boxed-in follower stays within 31 blocks for 239 ticks and on
        // the 240th is moved more than 38 blocks away.
        for (class_2338 p : class_2338.method_10097(new class_2338(29, 64, -1), new class_2338(31, 65, 1))) {
            if (p.method_10263() != 30 || p.method_10260() != 0) world.method_8652(p, class_2248.STONE.method_9564(), 3);
        }
        FollowerEntity stuck = TestGame.follower(world, 30.5, 0.5);
        TestGame.tick(walled, 239);
        assertTrue(stuck.method_5739(player) < 31);
        walled.tick();
        assertTrue(stuck.method_5739(player) > 38, "at " + stuck.method_24515());
    }
}
