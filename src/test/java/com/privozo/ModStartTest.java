/*
 * Starts the mod from a config file holding only spawnChance=0.75. It checks that the follower
 * type and the three sound ids are registered, that a created follower reports 800.0 for the
 * checked attribute, and that the file's key is read while an absent key keeps its default of 100.
 */
package com.privozo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.privozo.entity.FollowerEntity;

import net.minecraft.class_1299;
import net.minecraft.class_2960;
import net.minecraft.class_5134;
import net.minecraft.class_7923;
import org.junit.jupiter.api.Test;

class ModStartTest {

    @Test
    void startRegistersTypeSoundsAndReadsTheConfigFile() {
        TestGame.load("spawnChance=0.75");
        class_1299<?> type = class_7923.field_41177.method_10223(new class_2960("privozo", "follower"));
        assertNotNull(type);
        FollowerEntity follower = (FollowerEntity) type.method_5883(TestGame.server("start").method_30002());
        assertEquals(800.0, follower.method_26825(class_5134.field_23716));
        for (String sound : new String[] {"violins", "whispers_001", "electric_roar"}) {
            assertNotNull(class_7923.field_41172.method_10223(new class_2960("privozo", sound)), sound);
        }
        assertEquals(0.75, ModConfig.SPAWN_CHANCE.get());
        assertEquals(100, ModConfig.MIN_SPAWN_DISTANCE.get());
    }
}
