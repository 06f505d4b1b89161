/*
 * Drives the config screen. It checks the category order and entry count, that saving copies
 * edited text into ModConfig and the properties file, and that the file is read back by register.
 * It also checks that an out-of-range entry is refused.
 */
package com.privozo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import net.fabricmc.loader.ExampleHost;
import org.junit.jupiter.api.Test;

class ConfigScreenTest {

    @Test
    void editedValuesAreSavedToConfigAndFileAndReadBack() throws Exception {
        TestGame.load();
        ClothConfigScreen screen = (ClothConfigScreen) ExampleHost.openConfigScreen(null);
        assertEquals(List.of("Spawn", "Entity Stats", "Behavior", "Logging"), List.copyOf(screen.getCategories().keySet()));
        // 13 entries across all categories, matching the 13 ModConfig values.
        assertEquals(13, screen.getCategories().values().stream().mapToInt(List::size).sum());

        screen.entry("Spawn Chance").setText("0.5");
        screen.entry("Attack Damage").setText("7.5");
        screen.entry("Prevent Sleep").setText("false");
        screen.saveAll();
        assertEquals(0.5, ModConfig.SPAWN_CHANCE.get());
        assertEquals(7.5, ModConfig.ATTACK_DAMAGE.get());
        assertEquals(false, ModConfig.PREVENT_SLEEP.get());
        String file = Files.readString(TestGame.load().resolve("config/privozo.properties"));
        assertTrue(file.contains("spawnChance=0.5") && file.contains("attackDamage=7.5") && file.contains("preventSleep=false"), file);

        // Resetting memory to the defaults and calling register again shows the edited values come
        // back from the file, not from memory.
        ModConfig.SPAWN_CHANCE.set(0.15);
        ModConfig.PREVENT_SLEEP.set(true);
        ModConfig.register();
        assertEquals(0.5, ModConfig.SPAWN_CHANCE.get());
        assertEquals(false, ModConfig.PREVENT_SLEEP.get());
    }

    @Test
    void outOfRangeValueIsRefusedAndKeepsTheOldOne() {
        TestGame.load();
        ClothConfigScreen screen = (ClothConfigScreen) ExampleHost.openConfigScreen(null);
        AbstractConfigListEntry<?> min = screen.entry("Min Spawn Distance");
        // 5 is rejected by the entry, so it reports an error, and saveAll leaves the setting at
        // its default of 100.
        min.setText("5");
        assertTrue(min.getError().isPresent());
        screen.saveAll();
        assertEquals(100, ModConfig.MIN_SPAWN_DISTANCE.get());
    }
}
