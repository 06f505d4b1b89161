// Stand-in for Cloth Config's ClothConfigScreen: categories of entries in order; Save calls each
// entry's save consumer, then the saving runnable.
package me.shedaniel.clothconfig2.gui;

import java.util.List;
import java.util.Map;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import net.minecraft.class_2561;
import net.minecraft.class_437;

public class ClothConfigScreen extends class_437 {
    private final class_437 parent;
    private final Map<String, List<AbstractConfigListEntry<?>>> categories;
    private final Runnable savingRunnable;

    public ClothConfigScreen(class_2561 title, class_437 parent, Map<String, List<AbstractConfigListEntry<?>>> categories,
                             Runnable savingRunnable) {
        super(title);
        this.parent = parent;
        this.categories = categories;
        this.savingRunnable = savingRunnable;
    }

    /** Category names to their entries, in the order they were added. */
    public Map<String, List<AbstractConfigListEntry<?>>> getCategories() { return categories; }

    public AbstractConfigListEntry<?> entry(String name) {
        return categories.values().stream().flatMap(List::stream)
                .filter(e -> e.getFieldName().getString().equals(name)).findFirst().orElseThrow();
    }

    public void saveAll() {
        categories.values().forEach(entries -> entries.forEach(AbstractConfigListEntry::save));
        savingRunnable.run();
    }

    /** Closing returns the parent screen. */
    public class_437 close() { return parent; }
}
