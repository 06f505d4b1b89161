// Stand-in for Minecraft's PlayerEntity (class_1657): a named player with 20 health.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public abstract class class_1657 extends class_1309 {
    static {
        class_5132.DEFAULTS.put(class_1299.field_6097, new class_5132.class_5133()
                .method_26868(class_5134.field_23716, 20.0)
                .method_26868(class_5134.field_23719, 0.1)
                .method_26868(class_5134.field_23721, 1.0)
                .method_26866());
    }

    private final String name;

    protected class_1657(class_1937 world, String name) {
        super(class_1299.field_6097, world);
        this.name = name;
        // The UUID is always the offline-mode one for the name, whereas a real player takes its
        // UUID from its game profile.
        uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public class_2561 method_5477() { return class_2561.method_43470(name); }
}
