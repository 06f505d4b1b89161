// Stand-in for Cloth Config's field builders (int, double and boolean).
package me.shedaniel.clothconfig2.impl.builders;

import java.util.function.Consumer;
import java.util.function.Function;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import net.minecraft.class_2561;

/**
 * One builder serves every kind of field here, and setTooltip discards its text, unlike Cloth
 * Config, which shows the tooltip on the entry.
 */
public class FieldBuilder<T extends Comparable<T>> {
    private final class_2561 name;
    private final T value;
    private final Function<String, T> parser;
    private T defaultValue, min, max;
    private Consumer<T> saveConsumer;

    public FieldBuilder(class_2561 name, T value, Function<String, T> parser) {
        this.name = name;
        this.value = value;
        this.parser = parser;
    }

    public FieldBuilder<T> setDefaultValue(T defaultValue) { this.defaultValue = defaultValue; return this; }
    public FieldBuilder<T> setMin(T min) { this.min = min; return this; }
    public FieldBuilder<T> setMax(T max) { this.max = max; return this; }
    public FieldBuilder<T> setTooltip(class_2561... tooltip) { return this; }
    public FieldBuilder<T> setSaveConsumer(Consumer<T> saveConsumer) { this.saveConsumer = saveConsumer; return this; }

    public AbstractConfigListEntry<T> build() {
        return new AbstractConfigListEntry<>(name, value, defaultValue, min, max, parser, saveConsumer);
    }
}
