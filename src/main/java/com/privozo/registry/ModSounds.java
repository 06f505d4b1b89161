package com.privozo.registry;

import com.privozo.PrivoZo;

import java.util.function.Supplier;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

public class ModSounds {

    // Registration runs in the static initializer, once, when the class first loads.
    public static final Supplier<class_3414> VIOLINS       = register("violins");
    public static final Supplier<class_3414> WHISPERS_001  = register("whispers_001");
    public static final Supplier<class_3414> ELECTRIC_ROAR = register("electric_roar");

    private static Supplier<class_3414> register(String name) {
        class_2960 id = new class_2960(PrivoZo.MOD_ID, name);
        class_3414 sound = class_2378.method_10230(class_7923.field_41172, id, class_3414.method_47908(id));
        return () -> sound;
    }

    /** Loads the class, which registers the three sound events. */
    public static void register() {
    }
}
