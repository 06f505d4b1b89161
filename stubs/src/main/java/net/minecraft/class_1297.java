// Stand-in for Minecraft's Entity (class_1297): only what this mod and the host example call.
package net.minecraft;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Holds position, velocity and removal in plain fields; setting the position updates no bounding
 * box or chunk data, unlike Minecraft.
 */
public abstract class class_1297 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    protected final class_2945 field_6011 = new class_2945();
    private final class_1299<?> type;
    private final class_1937 world;
    private final int id = NEXT_ID.incrementAndGet();
    UUID uuid = UUID.randomUUID();
    double x, y, z;
    private class_243 velocity = new class_243(0, 0, 0);
    private class_5529 removalReason;

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
        method_5693();
    }

    public enum class_5529 { field_26998, field_26999, field_27000, field_27001, field_27002 }

    protected abstract void method_5693();
    protected abstract void method_5652(class_2487 nbt);
    protected abstract void method_5749(class_2487 nbt);

    /** writeNbt: position, UUID and the entity's own data. */
    public class_2487 method_5647(class_2487 nbt) {
        // Position goes under X, Y and Z doubles here, not Minecraft's Pos list.
        nbt.method_10549("X", x);
        nbt.method_10549("Y", y);
        nbt.method_10549("Z", z);
        nbt.method_25927("UUID", uuid);
        method_5652(nbt);
        return nbt;
    }

    /** readNbt */
    public void method_5651(class_2487 nbt) {
        method_5814(nbt.method_10574("X"), nbt.method_10574("Y"), nbt.method_10574("Z"));
        if (nbt.method_25928("UUID")) uuid = nbt.method_25926("UUID");
        method_5749(nbt);
    }

    /** tick() */
    public void method_5773() { }

    public class_1299<?> method_5864() { return type; }
    public class_1937 method_37908() { return world; }
    public int method_5628() { return id; }
    public UUID method_5667() { return uuid; }
    public class_2561 method_5477() { return class_2561.method_43470(type.name); }

    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public int method_31478() { return (int) Math.floor(y); }
    public class_2338 method_24515() { return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }

    public class_238 method_5829() {
        double w = type.width / 2;
        return new class_238(x - w, y, z - w, x + w, y + type.height, z + w);
    }

    public void method_5814(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void method_5859(double x, double y, double z) { method_5814(x, y, z); }

    public class_243 method_18798() { return velocity; }
    public void method_18800(double x, double y, double z) { velocity = new class_243(x, y, z); }

    /**
     * Only the fluid in the block at the feet counts here, unlike Minecraft's check over the whole
     * box.
     */
    public boolean method_5799() { return world.method_8320(method_24515()).method_26227() == class_3610.WATER; }
    public boolean method_5771() { return world.method_8320(method_24515()).method_26227() == class_3610.LAVA; }

    public void method_5783(class_3414 sound, float volume, float pitch) {
        world.method_43128(null, x, y, z, sound, class_3419.field_15251, volume, pitch);
    }

    public class_8109 method_48923() { return world.damageSources; }

    public boolean method_5643(class_1282 source, float amount) { return false; }
    /**
     * Never true here, even for a removed entity, which Minecraft treats as invulnerable.
     */
    public boolean method_5679(class_1282 source) { return false; }

    public void method_5650(class_5529 reason) {
        removalReason = reason;
        world.entities.remove(this);
    }

    public void method_31472() { method_5650(class_5529.field_26999); }
    public boolean method_31481() { return removalReason != null; }
    /** getRemovalReason() */
    public class_5529 method_35049() { return removalReason; }
    public boolean method_5805() { return !method_31481(); }

    public double method_5858(class_1297 o) {
        double dx = x - o.x, dy = y - o.y, dz = z - o.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public float method_5739(class_1297 o) { return (float) Math.sqrt(method_5858(o)); }
}
