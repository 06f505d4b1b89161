// Stand-in for Minecraft's DoorBlock (class_2323): a passage with an OPEN property, closed by default.
package net.minecraft;

import java.util.List;

public class class_2323 extends class_2248 {
    public static final class_2746 field_10945 = new class_2746("open");

    public class_2323() { super("door", false, class_3610.EMPTY); }

    @Override
    List<class_2746> properties() { return List.of(field_10945); }
}
