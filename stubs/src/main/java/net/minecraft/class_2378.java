// Stand-in for Minecraft's Registry (class_2378): a map of identifiers to entries.
package net.minecraft;

import java.util.Map;

public interface class_2378<T> {
    /** The stand-in's storage. */
    Map<class_2960, T> entries();

    static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        registry.entries().put(id, entry);
        return entry;
    }

    /** get(Identifier): null when absent. */
    default T method_10223(class_2960 id) { return entries().get(id); }
}
