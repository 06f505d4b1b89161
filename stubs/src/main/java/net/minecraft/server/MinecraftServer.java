// Stand-in for Minecraft's MinecraftServer: worlds that tick, players that join and leave, and a
// save folder that keeps world time, entities and persistent state across a stop and a new start.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_26;
import net.minecraft.class_2874;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_3324;
import net.minecraft.class_5321;
import net.minecraft.class_7923;

public class MinecraftServer {
    private final Path saveDir;
    private final Map<String, class_3218> worlds = new LinkedHashMap<>();
    private final class_3324 playerManager = new class_3324();

    /** Fires SERVER_STARTING, then starts from the save folder: a flat overworld, with what an earlier stop saved there. */
    public MinecraftServer(Path saveDir) {
        this.saveDir = saveDir;
        ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(this);
        addWorld("overworld", false);
    }

    /** Adds a flat world, with a stone ceiling if asked, and loads what was saved for it. */
    @SuppressWarnings("unchecked")
    public class_3218 addWorld(String name, boolean ceiling) {
        class_3218 world = new class_3218(this, new class_5321<>(new class_2960("minecraft", name)),
                new class_2874(ceiling), saveDir.resolve(name).resolve("data"));
        worlds.put(name, world);
        Object[] saved = (Object[]) class_26.readFile(saveDir.resolve(name).resolve("level.dat"));
        if (saved != null) {
            world.time = (Long) saved[0];
            world.timeOfDay = (Long) saved[1];
            for (class_2487 nbt : (List<class_2487>) saved[2]) {
                class_1297 e = class_7923.field_41177.method_10223(parse(nbt.method_10558("id"))).method_5883(world);
                e.method_5651(nbt);
                world.method_8649(e);
            }
        }
        return world;
    }

    public class_3218 method_30002() { return worlds.get("overworld"); }
    public Iterable<class_3218> method_3738() { return worlds.values(); }
    public class_3324 method_3760() { return playerManager; }

    /** A player joins the overworld on its surface at x, z: fires Fabric's JOIN. */
    public class_3222 join(String name, double x, double z) {
        class_3218 world = method_30002();
        class_3222 player = new class_3222(world, name);
        player.method_5814(x, world.groundTop + 1, z);
        playerManager.method_14571().add(player);
        world.method_8649(player);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(new class_3244(player), new PacketSender() { }, this);
        return player;
    }

    public void leave(class_3222 player) {
        playerManager.method_14571().remove(player);
        player.method_5650(class_1297.class_5529.field_27001);
    }

    /** One server tick: every world ticks, then END_SERVER_TICK fires. */
    public void tick() {
        for (class_3218 world : worlds.values()) world.tick();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    /** Saves every world and unloads its entities. */
    public void stop() {
        for (Map.Entry<String, class_3218> w : worlds.entrySet()) {
            class_3218 world = w.getValue();
            ArrayList<class_2487> saved = new ArrayList<>();
            for (class_1297 e : world.method_27909()) {
                if (e instanceof class_1657) continue;
                class_2487 nbt = e.method_5647(new class_2487());
                nbt.method_10582("id", idOf(e.method_5864()));
                saved.add(nbt);
                e.method_5650(class_1297.class_5529.field_27000);
            }
            class_26.writeFile(saveDir.resolve(w.getKey()).resolve("level.dat"), new Object[] {world.time, world.timeOfDay, saved});
            world.method_17983().method_125();
        }
    }

    private static String idOf(class_1299<?> type) {
        return class_7923.field_41177.entries().entrySet().stream()
                .filter(en -> en.getValue() == type).findFirst().orElseThrow().getKey().toString();
    }

    private static class_2960 parse(String id) {
        String[] parts = id.split(":", 2);
        return new class_2960(parts[0], parts[1]);
    }
}
