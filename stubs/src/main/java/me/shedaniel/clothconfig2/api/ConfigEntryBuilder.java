// Stand-in for Cloth Config's ConfigEntryBuilder: number fields and toggles.
package me.shedaniel.clothconfig2.api;

import me.shedaniel.clothconfig2.impl.builders.FieldBuilder;
import net.minecraft.class_2561;

/**
 * Unlike Cloth Config, which has a builder class for each kind of field, all three share one
 * text-parsing builder here.
 */
public interface ConfigEntryBuilder {
    default FieldBuilder<Integer> startIntField(class_2561 name, int value) {
        return new FieldBuilder<>(name, value, Integer::valueOf);
    }

    default FieldBuilder<Double> startDoubleField(class_2561 name, double value) {
        return new FieldBuilder<>(name, value, Double::valueOf);
    }

    default FieldBuilder<Boolean> startBooleanToggle(class_2561 name, boolean value) {
        return new FieldBuilder<>(name, value, Boolean::valueOf);
    }
}
