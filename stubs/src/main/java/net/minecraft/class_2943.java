// Stand-in for Minecraft's TrackedDataHandlerRegistry (class_2943).
package net.minecraft;

import java.util.Optional;
import java.util.UUID;

public class class_2943 {
    /**
     * These are empty markers, whereas Minecraft's handlers also encode values for the network.
     */
    public static final class_2941<Integer> field_13327 = new class_2941<>() { };
    public static final class_2941<Boolean> field_13323 = new class_2941<>() { };
    public static final class_2941<Optional<UUID>> field_13313 = new class_2941<>() { };
}
