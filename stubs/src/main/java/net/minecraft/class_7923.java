// Stand-in for Minecraft's Registries (class_7923): the two registries this mod uses.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_7923 {
    public static final class_7922<class_1299<?>> field_41177 = registry();
    public static final class_2378<class_3414> field_41172 = registry();

    private static <T> class_7922<T> registry() {
        Map<class_2960, T> map = new LinkedHashMap<>();
        return () -> map;
    }
}
