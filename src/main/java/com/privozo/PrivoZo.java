/*
 * Common initializer that registers config, sounds, entity types and event handlers in that order,
 * and holds the mod id and the logger shared by the other classes.
 */
package com.privozo;

import com.privozo.registry.ModEntities;
import com.privozo.registry.ModSounds;
import com.mojang.logging.LogUtils;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;

public class PrivoZo implements ModInitializer {
    public static final String MOD_ID = "privozo";
    public static final Logger LOGGER = LogUtils.getLogger();

    @Override
    public void onInitialize() {
        ModConfig.register();
        ModSounds.register();
        ModEntities.register();
        ModEvents.register();
    }
}
