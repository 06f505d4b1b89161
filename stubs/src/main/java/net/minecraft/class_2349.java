// Stand-in for Minecraft's FenceGateBlock (class_2349): a passage with an OPEN property, closed by default.
package net.minecraft;

import java.util.List;

public class class_2349 extends class_2248 {
    public static final class_2746 field_11026 = new class_2746("open");

    public class_2349() { super("fence_gate", false, class_3610.EMPTY); }

    @Override
    List<class_2746> properties() { return List.of(field_11026); }
}
