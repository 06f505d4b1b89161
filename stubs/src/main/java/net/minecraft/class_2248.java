// Stand-in for Minecraft's Block (class_2248): a block is a full cube or not, and may hold a fluid.
package net.minecraft;

import java.util.List;

public class class_2248 {
    public static final class_2248 AIR = new class_2248("air", false, class_3610.EMPTY);
    public static final class_2248 STONE = new class_2248("stone", true, class_3610.EMPTY);
    public static final class_2248 WATER = new class_2248("water", false, class_3610.WATER);
    public static final class_2248 LAVA = new class_2248("lava", false, class_3610.LAVA);

    final String name;
    final boolean fullCube;
    final class_3610 fluid;
    private final class_2680 defaultState;

    public class_2248(String name, boolean fullCube, class_3610 fluid) {
        this.name = name;
        this.fullCube = fullCube;
        this.fluid = fluid;
        this.defaultState = new class_2680(this, properties());
    }

    /** The block's OPEN property, or none. */
    List<class_2746> properties() { return List.of(); }

    /** getDefaultState() */
    public class_2680 method_9564() { return defaultState; }

    @Override
    public String toString() { return name; }
}
