// Stand-in for Minecraft's World (class_1937): a flat world of block states (stone up to groundTop,
// and from ceilingY up where the dimension has a ceiling; air elsewhere, or as set), its entities,
// time, light and the sounds played in it.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.server.MinecraftServer;

public abstract class class_1937 {
    public final class_5819 field_9229 = new java.util.Random()::nextDouble;
    public final boolean field_9236;
    final List<class_1297> entities = new ArrayList<>();
    final class_8109 damageSources = new class_8109();
    private final class_5321<class_1937> key;
    private final class_2874 dimension;
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    /** Block light at a position, as the host or a test set it; 0 elsewhere. */
    public final Map<class_2338, Integer> blockLight = new HashMap<>();
    /** Every sound played here, in order. */
    public final List<class_3414> playedSounds = new ArrayList<>();
    public final int groundTop = 63, ceilingY = 128;
    public long time, timeOfDay;

    protected class_1937(class_5321<class_1937> key, class_2874 dimension, boolean isClient) {
        this.key = key;
        this.dimension = dimension;
        this.field_9236 = isClient;
    }

    public long method_8510() { return time; }
    public long method_8532() { return timeOfDay; }
    public class_5321<class_1937> method_27983() { return key; }
    public class_2874 method_8597() { return dimension; }
    public MinecraftServer method_8503() { return null; }
    public int method_31607() { return -64; }
    public int method_31600() { return dimension.comp_643() ? 256 : 320; }

    public class_2680 method_8320(class_2338 pos) {
        class_2680 set = blocks.get(pos);
        if (set != null) return set;
        int y = pos.method_10264();
        boolean stone = y >= method_31607() && y < method_31600()
                && (y <= groundTop || dimension.comp_643() && y >= ceilingY);
        return (stone ? class_2248.STONE : class_2248.AIR).method_9564();
    }

    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        blocks.put(pos.method_10062(), state);
        return true;
    }

    /** Scans down from the top for the heightmap's top block; returns the position above it. */
    public class_2338 method_8598(class_2902.class_2903 type, class_2338 pos) {
        for (int y = method_31600() - 1; y >= method_31607(); y--) {
            class_2680 s = method_8320(new class_2338(pos.method_10263(), y, pos.method_10260()));
            boolean top = type == class_2902.class_2903.field_13202
                    ? s.method_26204() != class_2248.AIR
                    : s.blocksMovement() || !s.method_26227().method_15769();
            if (top) return new class_2338(pos.method_10263(), y + 1, pos.method_10260());
        }
        return new class_2338(pos.method_10263(), method_31607(), pos.method_10260());
    }

    /** Sky light is 15 open to the sky, else 0; block light is what was set. */
    public int method_8314(class_1944 type, class_2338 pos) {
        if (type == class_1944.field_9282) return blockLight.getOrDefault(pos, 0);
        return pos.method_10264() >= method_8598(class_2902.class_2903.field_13202, pos).method_10264() ? 15 : 0;
    }

    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound,
                             class_3419 category, float volume, float pitch) {
        playedSounds.add(sound);
    }

    public boolean method_8649(class_1297 entity) {
        entities.add(entity);
        return true;
    }

    public List<? extends class_1657> method_18456() {
        List<class_1657> players = new ArrayList<>();
        for (class_1297 e : entities) if (e instanceof class_1657 p) players.add(p);
        return players;
    }

    public class_1657 method_18460(class_1297 entity, double maxDistance) {
        class_1657 best = null;
        for (class_1657 p : method_18456()) {
            double d = p.method_5858(entity);
            if ((maxDistance < 0 || d < maxDistance * maxDistance) && (best == null || d < best.method_5858(entity))) best = p;
        }
        return best;
    }

    public class_1657 method_18470(UUID id) {
        for (class_1657 p : method_18456()) if (p.method_5667().equals(id)) return p;
        return null;
    }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (class_1297 e : entities) {
            if (type.isInstance(e) && e.method_5829().method_994(box) && predicate.test(type.cast(e))) found.add(type.cast(e));
        }
        return found;
    }

    /** One tick: time advances, then every entity ticks. */
    public void tick() {
        time++;
        timeOfDay++;
        for (class_1297 e : new ArrayList<>(entities)) if (!e.method_31481()) e.method_5773();
    }
}
