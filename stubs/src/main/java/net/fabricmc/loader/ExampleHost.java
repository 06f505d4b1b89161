// The host example: does Fabric Loader's and the game's part, no more. It reads fabric.mod.json,
// creates and calls each entrypoint, runs a stand-in server with a flat overworld, lets a player
// join, ticks the server, draws each entity that has a renderer, and opens the config screen
// through the `modmenu` entrypoint. Tests load the mod through loadMod.
package net.fabricmc.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_2874;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5321;
import net.minecraft.class_5617;
import net.minecraft.class_638;
import net.minecraft.class_742;
import net.minecraft.class_909;
import net.minecraft.server.MinecraftServer;

public final class ExampleHost {

    /** Sets the game folder, then calls every `main` and then every `client` entrypoint. */
    public static void loadMod(Path gameDir) {
        FabricLoader.GAME_DIR[0] = gameDir;
        for (Object e : entrypoints("main")) ((ModInitializer) e).onInitialize();
        for (Object e : entrypoints("client")) ((ClientModInitializer) e).onInitializeClient();
    }

    /** Creates each class that fabric.mod.json lists under the entrypoint. */
    public static List<Object> entrypoints(String name) {
        List<Object> created = new ArrayList<>();
        try (InputStreamReader in = new InputStreamReader(
                ExampleHost.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            JsonElement list = JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("entrypoints").get(name);
            if (list != null) {
                for (JsonElement c : list.getAsJsonArray()) {
                    created.add(Class.forName(c.getAsString()).getDeclaredConstructor().newInstance());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not create the " + name + " entrypoint", e);
        }
        return created;
    }

    /** The client's world, as the client sees it. */
    public static class_638 clientWorld() {
        class_310 client = class_310.method_1551();
        if (client.field_1687 == null) {
            client.field_1687 = new class_638(new class_5321<>(new class_2960("minecraft", "overworld")), new class_2874(false));
        }
        return client.field_1687;
    }

    /** The renderer for the entity's type, made by the factory that the client entrypoint registered. */
    @SuppressWarnings("unchecked")
    public static <T extends class_1308> class_909<T, ?> renderer(T entity) {
        class_5617<T> factory = (class_5617<T>) EntityRendererRegistry.FACTORIES.get(entity.method_5864());
        return factory == null ? null : (class_909<T, ?>) factory.create(new class_5617.class_5618());
    }

    /** Opens the config screen as Mod Menu does. */
    public static class_437 openConfigScreen(class_437 parent) {
        return ((ModMenuApi) entrypoints("modmenu").get(0)).getModConfigScreenFactory().create(parent);
    }

    public static void main(String[] args) {
        Path gameDir = Path.of(args.length > 0 ? args[0] : "run");
        int ticks = args.length > 1 ? Integer.parseInt(args[1]) : 1200;
        loadMod(gameDir);
        System.out.println("[host] mod loaded, config in " + FabricLoader.getInstance().getConfigDir());

        MinecraftServer server = new MinecraftServer(gameDir.resolve("saves").resolve("world"));
        class_3222 player = server.join("Player", 0.5, 0.5);
        System.out.println("[host] " + player.method_5477().getString() + " joined");
        clientWorld().method_8649(new class_742(clientWorld(), "Player", new class_2960("minecraft", "skins/player")));

        for (int t = 1; t <= ticks; t++) {
            server.tick();
            if (t % 200 == 0) {
                System.out.printf("[host] tick %d: player health %.1f%n", t, player.method_6032());
                for (class_1297 e : server.method_30002().method_27909()) {
                    if (e instanceof class_1308 mob) {
                        class_909<class_1308, ?> renderer = renderer(mob);
                        if (renderer == null) continue;
                        renderer.method_4072(mob, 0f, 0f, new class_4587(), null, 0);
                        System.out.printf("[host]   %s %.1f blocks from %s, drawn: %s%n", e.method_5477().getString(),
                                e.method_5739(player), player.method_5477().getString(),
                                renderer.draws > 0 ? renderer.drawnTexture : "no (too dark)");
                    }
                }
            }
        }
        server.stop();
        System.out.println("[host] server stopped and saved");

        ClothConfigScreen screen = (ClothConfigScreen) openConfigScreen(null);
        System.out.println("[host] config screen: " + screen.method_25440().getString());
        screen.getCategories().forEach((category, entries) -> {
            System.out.println("[host]   " + category);
            for (AbstractConfigListEntry<?> entry : entries) {
                System.out.println("[host]     " + entry.getFieldName().getString() + " = " + entry.getValue());
            }
        });
    }
}
