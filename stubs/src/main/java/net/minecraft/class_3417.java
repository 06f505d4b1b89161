// Stand-in for Minecraft's SoundEvents (class_3417): the three sounds this mod plays.
package net.minecraft;

public class class_3417 {
    public static final class_3414 field_14664 = sound("block.wooden_door.open");
    public static final class_3414 field_14766 = sound("block.fence_gate.open");
    public static final class_3414 field_14932 = sound("block.wooden_trapdoor.open");

    private static class_3414 sound(String path) { return class_3414.method_47908(new class_2960("minecraft", path)); }
}
