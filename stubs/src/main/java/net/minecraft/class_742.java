// Stand-in for Minecraft's AbstractClientPlayerEntity (class_742): a player as a client sees it,
// with the skin texture the client has for it.
package net.minecraft;

public class class_742 extends class_1657 {
    private final class_2960 skin;

    public class_742(class_638 world, String name, class_2960 skin) {
        super(world, name);
        this.skin = skin;
    }

    public class_2960 method_3117() { return skin; }
}
