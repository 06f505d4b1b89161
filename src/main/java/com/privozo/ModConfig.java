/*
 * Holds the mod's settings as typed static Value objects that add themselves to one shared list,
 * and reads and writes them as a properties file in the loader's config directory. Because each
 * Value's constructor appends it to VALUES, register and save visit every setting in field
 * declaration order without a separate table. register reads the file, or writes the defaults when
 * the file is absent. set changes only memory, and nothing reaches disk until save runs.
 */
package com.privozo;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.function.Function;

import net.fabricmc.loader.api.FabricLoader;

/**
 * The mod's settings, kept in config/privozo.properties. Defaults equal the config screen's reset
 * values.
 */
public class ModConfig {
    /**
     * This field must be declared above the Value fields. Static initializers run in textual
     * order, and each Value constructor adds itself to this list, so a later declaration would
     * leave VALUES null when the first constructor runs.
     */
    private static final List<Value<?>> VALUES = new ArrayList<>();

    public static final Value<Integer> MIN_SPAWN_DISTANCE     = new Value<>("minSpawnDistance", 100, Integer::valueOf);
    public static final Value<Integer> MAX_SPAWN_DISTANCE     = new Value<>("maxSpawnDistance", 200, Integer::valueOf);
    public static final Value<Double>  SPAWN_CHANCE           = new Value<>("spawnChance", 0.15, Double::valueOf);
    public static final Value<Integer> DESPAWN_TICKS          = new Value<>("despawnTicks", 12000, Integer::valueOf);
    public static final Value<Integer> RESPAWN_DELAY_TICKS    = new Value<>("respawnDelayTicks", 6000, Integer::valueOf);
    public static final Value<Double>  MOVEMENT_SPEED         = new Value<>("movementSpeed", 0.4, Double::valueOf);
    public static final Value<Double>  ATTACK_DAMAGE          = new Value<>("attackDamage", 15.0, Double::valueOf);
    public static final Value<Boolean> IS_INVINCIBLE          = new Value<>("isInvincible", true, Boolean::valueOf);
    public static final Value<Boolean> PREVENT_SLEEP          = new Value<>("preventSleep", true, Boolean::valueOf);
    public static final Value<Boolean> ENABLE_PROXIMITY_SOUNDS = new Value<>("enableProximitySounds", true, Boolean::valueOf);
    public static final Value<Boolean> ENABLE_ATTACK_SOUNDS   = new Value<>("enableAttackSounds", true, Boolean::valueOf);
    public static final Value<Boolean> ENABLE_LOGGING         = new Value<>("enableLogging", false, Boolean::valueOf);
    public static final Value<Boolean> ENABLE_MOVEMENT_LOGGING = new Value<>("enableMovementLogging", false, Boolean::valueOf);

    /**
     * One setting: its property key, its default, a parser from text, and the current value, which
     * starts as the default.
     */
    public static final class Value<T> {
        private final String key;
        private final T defaultValue;
        private final Function<String, T> parser;
        private T value;

        /**
         * Only the static fields above can create a Value, and creating one also registers it in
         * VALUES.
         */
        private Value(String key, T defaultValue, Function<String, T> parser) {
            this.key = key;
            this.defaultValue = defaultValue;
            this.parser = parser;
            this.value = defaultValue;
            VALUES.add(this);
        }

        public T get() { return value; }

        public void set(T value) { this.value = value; }
    }

    /**
     * Resolves the file name from the mod id under the loader's config directory on each call;
     * nothing is cached.
     */
    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve(PrivoZo.MOD_ID + ".properties");
    }

    /** Reads the config file; a missing file is written with the defaults, a missing key keeps its default. */
    public static void register() {
        Path file = file();
        if (!Files.exists(file)) {
            save();
            return;
        }
        Properties props = new Properties();
        try (Reader in = Files.newBufferedReader(file)) {
            props.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Each setting is read on its own, so a file that lacks a key still loads and that setting
        // falls back to its default.
        for (Value<?> v : VALUES) read(v, props.getProperty(v.key));
    }

    private static <T> void read(Value<T> v, String text) {
        // The text is trimmed before parsing, so "spawnChance= 0.5 " yields 0.5. Text an Integer
        // or Double parser rejects, such as "abc", throws NumberFormatException out of register.
        // Boolean.valueOf never throws and turns anything other than "true" (in any case) into
        // false.
        v.value = text == null ? v.defaultValue : v.parser.apply(text.trim());
    }

    public static void save() {
        Properties props = new Properties();
        // String.valueOf writes each current value, so 0.15 is stored as "0.15", which the
        // matching parser reads back.
        for (Value<?> v : VALUES) props.setProperty(v.key, String.valueOf(v.value));
        try {
            // Creates the config directory first so the write does not fail when the directory
            // does not exist yet.
            Files.createDirectories(file().getParent());
            try (Writer out = Files.newBufferedWriter(file())) {
                props.store(out, "privozo config");
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
