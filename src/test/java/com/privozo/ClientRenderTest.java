/*
 * Exercises the follower's renderer: which texture it draws for each stored skin id, the fallback
 * to the target player's own skin, the arm pose while the follower is close to its target, and
 * that nothing is drawn in darkness. Each check sets state on a server-side follower, renders once
 * and reads back what the renderer recorded.
 */
package com.privozo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.privozo.entity.FollowerEntity;

import net.fabricmc.loader.ExampleHost;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_4587;
import net.minecraft.class_742;
import net.minecraft.class_909;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;

class ClientRenderTest {
    private static final class_2960 OWN_SKIN = new class_2960("minecraft", "skins/alice");

    /**
     * Builds a fresh renderer, renders one frame and returns the texture it recorded; null means
     * nothing was drawn.
     */
    private static class_2960 draw(FollowerEntity follower) {
        class_909<FollowerEntity, ?> renderer = ExampleHost.renderer(follower);
        renderer.method_4072(follower, 0f, 0f, new class_4587(), null, 0);
        return renderer.drawnTexture;
    }

    /** Loads the skin id and target as a saved follower would. */
    private static FollowerEntity skin(FollowerEntity follower, int skin, class_3222 target) {
        // Loads the keys into the existing follower, so the same follower can be reskinned again
        // and again within one test.
        class_2487 tag = new class_2487();
        tag.method_10569("skinId", skin);
        tag.method_25927("targetPlayerUUID", target.method_5667());
        follower.method_5749(tag);
        return follower;
    }

    @Test
    void drawsTheSkinForItsIdAndRaisesArmsWhileReaching() {
        // A chance of zero keeps the joining player from causing a second follower to spawn.
        ModConfig.SPAWN_CHANCE.set(0.0);
        MinecraftServer server = TestGame.server("skins");
        class_3222 alice = server.join("Alice", 0.5, 0.5);
        FollowerEntity own = TestGame.follower(server.method_30002(), 40.5, 0.5);
        assertEquals("privozo:textures/entity/steve.png", draw(skin(own, 0, alice)).toString());
        assertEquals("privozo:textures/entity/alex.png", draw(skin(own, 1, alice)).toString());
        assertEquals("privozo:textures/entity/villager.png", draw(skin(own, 2, alice)).toString());
        // An id outside 0 to 3, here 7, falls back to the steve texture.
        assertEquals("privozo:textures/entity/steve.png", draw(skin(own, 7, alice)).toString());
        // Skin 3 draws steve until a client-side player with the target's name exists; after that
        // it draws that player's own skin.
        skin(own, 3, alice);
        assertEquals("privozo:textures/entity/steve.png", draw(own).toString());
        ExampleHost.clientWorld().method_8649(new class_742(ExampleHost.clientWorld(), "Alice", OWN_SKIN));
        assertEquals(OWN_SKIN, draw(own));

        class_909<FollowerEntity, ?> renderer = ExampleHost.renderer(own);
        // At two blocks from the target, one server tick is enough for the next render to show
        // both arms raised to fixed angles. Moving back to x 40.5 returns the right arm to 0.
        own.method_5814(2.5, 64, 0.5);
        server.tick();
        renderer.method_4072(own, 0f, 0f, new class_4587(), null, 0);
        assertEquals(-1.6707964F, renderer.method_4038().field_3401.field_3654);
        assertEquals(-0.8975979F, renderer.method_4038().field_27433.field_3654);
        own.method_5814(40.5, 64, 0.5);
        server.tick();
        renderer.method_4072(own, 0f, 0f, new class_4587(), null, 0);
        assertEquals(0F, renderer.method_4038().field_3401.field_3654);
    }

    @Test
    void isNotDrawnInDarkness() {
        MinecraftServer server = TestGame.server("light");
        class_3218 world = server.method_30002();
        FollowerEntity follower = skin(TestGame.follower(world, 40.5, 0.5), 1, server.join("Bob", 0.5, 0.5));
        class_2338 at = follower.method_24515();
        assertEquals("privozo:textures/entity/alex.png", draw(follower).toString());
        // At the 18000 mark of day 1, with no block light, nothing is drawn. Block light 7 is
        // enough to draw again. In daytime, block light 6 under a stone block three above the
        // follower is not enough.
        world.timeOfDay = 24000 + 18000;
        assertNull(draw(follower));
        world.blockLight.put(at, 7);
        assertEquals("privozo:textures/entity/alex.png", draw(follower).toString());
        world.timeOfDay = 6000;
        world.blockLight.put(at, 6);
        world.method_8652(at.method_10069(0, 3, 0), class_2248.STONE.method_9564(), 3);
        assertNull(draw(follower));
    }
}
