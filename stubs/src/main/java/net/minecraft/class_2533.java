// Stand-in for Minecraft's TrapdoorBlock (class_2533): a passage with an OPEN property, closed by default.
package net.minecraft;

import java.util.List;

public class class_2533 extends class_2248 {
    public static final class_2746 field_11631 = new class_2746("open");

    public class_2533() { super("trapdoor", false, class_3610.EMPTY); }

    @Override
    List<class_2746> properties() { return List.of(field_11631); }
}
