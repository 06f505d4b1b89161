// Stand-in for Minecraft's BlockState (class_2680): a block and its property values.
package net.minecraft;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_2680 {
    private final class_2248 block;
    private final Map<class_2769<?>, Comparable<?>> values = new HashMap<>();

    class_2680(class_2248 block, List<class_2746> properties) {
        this.block = block;
        for (class_2746 p : properties) values.put(p, false);
    }

    private class_2680(class_2680 from) {
        this.block = from.block;
        this.values.putAll(from.values);
    }

    public class_2248 method_26204() { return block; }

    public class_3610 method_26227() { return block.fluid; }

    public boolean method_26234(class_1937 world, class_2338 pos) { return block.fullCube; }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("No property " + property + " on " + block);
        return (T) values.get(property);
    }

    public <T extends Comparable<T>, V extends T> class_2680 method_11657(class_2769<T> property, V value) {
        method_11654(property);
        // A new instance is built on every call, whereas Minecraft returns one shared state for
        // each set of values, so == comparisons that hold there fail here.
        class_2680 state = new class_2680(this);
        state.values.put(property, value);
        return state;
    }

    /** Whether a walking entity is stopped by this block: a full cube, or a closed passage. */
    public boolean blocksMovement() { return block.fullCube || values.containsValue(false); }

    @Override
    public String toString() { return block + (values.isEmpty() ? "" : values.toString()); }
}
