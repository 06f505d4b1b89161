// Stand-in for Cloth Config's AbstractConfigListEntry: one entry of the screen, holding its edited
// value; a value outside min..max is refused and kept as the entry's error.
package me.shedaniel.clothconfig2.api;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.class_2561;

public class AbstractConfigListEntry<T extends Comparable<T>> {
    private final class_2561 name;
    private final T defaultValue, min, max;
    private final Function<String, T> parser;
    private final Consumer<T> saveConsumer;
    private T value;
    private String error;

    public AbstractConfigListEntry(class_2561 name, T value, T defaultValue, T min, T max,
                                   Function<String, T> parser, Consumer<T> saveConsumer) {
        this.name = name;
        this.value = value;
        this.defaultValue = defaultValue;
        this.min = min;
        this.max = max;
        this.parser = parser;
        this.saveConsumer = saveConsumer;
    }

    public class_2561 getFieldName() { return name; }

    public T getValue() { return value; }

    /** Takes what the user typed; a value that does not parse or lies outside min..max is an error. */
    public void setText(String text) {
        try {
            T parsed = parser.apply(text.trim());
            if (min != null && parsed.compareTo(min) < 0) error = "Value too small! Minimum: " + min;
            else if (max != null && parsed.compareTo(max) > 0) error = "Value too large! Maximum: " + max;
            else {
                error = null;
                value = parsed;
            }
        } catch (NumberFormatException e) {
            error = "Not a number: " + text;
        }
    }

    public Optional<String> getError() { return Optional.ofNullable(error); }

    public void resetToDefault() {
        if (defaultValue != null) value = defaultValue;
        error = null;
    }

    public void save() {
        if (error == null && saveConsumer != null) saveConsumer.accept(value);
    }
}
