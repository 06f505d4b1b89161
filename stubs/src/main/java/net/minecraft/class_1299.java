// Stand-in for Minecraft's EntityType (class_1299), with its Builder and EntityFactory.
package net.minecraft;

/**
 * Keeps only factory, name and size; the builder drops its spawn group, unlike Minecraft.
 */
public class class_1299<T extends class_1297> {
    /** PLAYER */
    public static final class_1299<class_1657> field_6097 = new class_1299<>(null, "player", 0.6f, 1.8f);

    private final class_4049<T> factory;
    final String name;
    final float width, height;

    private class_1299(class_4049<T> factory, String name, float width, float height) {
        this.factory = factory;
        this.name = name;
        this.width = width;
        this.height = height;
    }

    /** create(World): a new entity of this type, not yet in the world. */
    public T method_5883(class_1937 world) { return factory.create(this, world); }

    @Override
    public String toString() { return name; }

    public interface class_4049<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }

    public static class class_1300<T extends class_1297> {
        private final class_4049<T> factory;
        private float width = 0.6f, height = 1.8f;

        private class_1300(class_4049<T> factory) { this.factory = factory; }

        public static <T extends class_1297> class_1300<T> method_5903(class_4049<T> factory, class_1311 group) {
            return new class_1300<>(factory);
        }

        public class_1300<T> method_17687(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * The tracking range is ignored here, though Minecraft stores it on the type.
         */
        public class_1300<T> method_27299(int chunks) { return this; }

        public class_1299<T> method_5905(String id) { return new class_1299<>(factory, id, width, height); }
    }
}
