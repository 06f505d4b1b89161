package com.privozo;

import com.privozo.entity.FollowerEntity;
import com.privozo.registry.ModEntities;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.ExampleHost;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

/** Starts the mod once per test JVM, as the host example does, in a fresh game folder. */
final class TestGame {
    private static Path gameDir;
    /** What the mod logs (slf4j-simple writes to System.err) from the first load on. */
    static final ByteArrayOutputStream LOG = new ByteArrayOutputStream();

    /** The game folder; the first call loads the mod, after writing the given config lines. */
    static synchronized Path load(String... configLines) {
        if (gameDir == null) {
            try {
                gameDir = Files.createTempDirectory("privozo");
                if (configLines.length > 0) {
                    Files.createDirectories(gameDir.resolve("config"));
                    Files.writeString(gameDir.resolve("config/privozo.properties"), String.join("\n", configLines));
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setErr(new PrintStream(LOG, true));
            ExampleHost.loadMod(gameDir);
        }
        return gameDir;
    }

    /** A server on the named save in the game folder. */
    static MinecraftServer server(String save) {
        return new MinecraftServer(load().resolve("saves").resolve(save));
    }

    /** A follower added to the world on its surface, which fires ENTITY_LOAD. */
    static FollowerEntity follower(class_3218 world, double x, double z) {
        FollowerEntity follower = ModEntities.FOLLOWER.get().method_5883(world);
        follower.method_5814(x, world.groundTop + 1, z);
        world.method_8649(follower);
        return follower;
    }

    static void tick(MinecraftServer server, int ticks) {
        for (int i = 0; i < ticks; i++) server.tick();
    }
}
