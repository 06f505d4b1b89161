/*
 * Builds the Cloth Config settings screen, grouped into Spawn, Entity Stats, Behavior and Logging
 * categories. Each entry starts from the current ModConfig value and has its own default, tooltip
 * and, for numbers, a range. On save, each entry's consumer writes its value back into the
 * matching ModConfig field, and then ModConfig::save runs once.
 */
package com.privozo;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class ItFollowsConfigScreen {

    /**
     * Takes the screen to return to on close and builds a new screen on every call, reading
     * ModConfig at that moment so reopening shows the latest stored values.
     */
    public static class_437 create(class_437 parent) {
        // The per-entry save consumers only call the ModConfig setters; Cloth Config runs this
        // saving runnable after those consumers, so ModConfig::save sees the values just set.
        ConfigBuilder builder = ConfigBuilder.create()
                .setParentScreen(parent)
                .setTitle(class_2561.method_43470("It Follows - Configuration"))
                .setSavingRunnable(ModConfig::save);

        // This one entry builder makes every field below; each start call begins a separate entry,
        // which build() finishes before it is added to a category.
        ConfigEntryBuilder eb = builder.entryBuilder();

        // ── Spawn ────────────────────────────────────────────────────────────
        ConfigCategory spawn = builder.getOrCreateCategory(class_2561.method_43470("Spawn"));

        // Accepts whole numbers from 16 to 200; resetting the field restores 100.
        spawn.addEntry(eb.startIntField(
                        class_2561.method_43470("Min Spawn Distance"), ModConfig.MIN_SPAWN_DISTANCE.get())
                .setDefaultValue(100).setMin(16).setMax(200)
                .setTooltip(class_2561.method_43470("Minimum blocks from the player the follower spawns at."))
                .setSaveConsumer(ModConfig.MIN_SPAWN_DISTANCE::set)
                .build());

        // Accepts whole numbers from 60 to 400; resetting the field restores 200.
        spawn.addEntry(eb.startIntField(
                        class_2561.method_43470("Max Spawn Distance"), ModConfig.MAX_SPAWN_DISTANCE.get())
                .setDefaultValue(200).setMin(60).setMax(400)
                .setTooltip(class_2561.method_43470("Maximum blocks from the player the follower spawns at."))
                .setSaveConsumer(ModConfig.MAX_SPAWN_DISTANCE::set)
                .build());

        // Compared in ModEvents against a random draw, and a roll succeeds when the draw is lower;
        // with the default 0.15, a draw of 0.10 spawns and 0.20 does not.
        spawn.addEntry(eb.startDoubleField(
                        class_2561.method_43470("Spawn Chance"), ModConfig.SPAWN_CHANCE.get())
                .setDefaultValue(0.15).setMin(0.0).setMax(1.0)
                .setTooltip(class_2561.method_43470("Probability (0-1) of the follower spawning on each roll."))
                .setSaveConsumer(ModConfig.SPAWN_CHANCE::set)
                .build());

        // Stored in ticks up to 144000; the default 12000 is ten minutes at 20 ticks per second.
        spawn.addEntry(eb.startIntField(
                        class_2561.method_43470("Despawn After (ticks, 0 = never)"), ModConfig.DESPAWN_TICKS.get())
                .setDefaultValue(12000).setMin(0).setMax(144000)
                .setTooltip(class_2561.method_43470("Lifetime of the follower in ticks. 0 means it never despawns."))
                .setSaveConsumer(ModConfig.DESPAWN_TICKS::set)
                .build());

        // ModEvents adds this to the current tick count when a follower disappears and again after
        // each failed pending roll; the default 6000 is five minutes.
        spawn.addEntry(eb.startIntField(
                        class_2561.method_43470("Respawn Delay (ticks)"), ModConfig.RESPAWN_DELAY_TICKS.get())
                .setDefaultValue(6000).setMin(0).setMax(144000)
                .setTooltip(class_2561.method_43470("Ticks to wait after despawn before another spawn roll is allowed."))
                .setSaveConsumer(ModConfig.RESPAWN_DELAY_TICKS::set)
                .build());

        // ── Entity Stats ─────────────────────────────────────────────────────
        ConfigCategory stats = builder.getOrCreateCategory(class_2561.method_43470("Entity Stats"));

        // A double bounded 0.05 to 1.5 with default 0.4, so fractional speeds can be entered.
        stats.addEntry(eb.startDoubleField(
                        class_2561.method_43470("Movement Speed"), ModConfig.MOVEMENT_SPEED.get())
                .setDefaultValue(0.4).setMin(0.05).setMax(1.5)
                .setTooltip(class_2561.method_43470("Base movement speed. Boosted 1.5\u00d7 within 15 blocks of the target."))
                .setSaveConsumer(ModConfig.MOVEMENT_SPEED::set)
                .build());

        stats.addEntry(eb.startDoubleField(
                        class_2561.method_43470("Attack Damage"), ModConfig.ATTACK_DAMAGE.get())
                .setDefaultValue(15.0).setMin(1.0).setMax(100.0)
                .setTooltip(class_2561.method_43470("Damage dealt per hit."))
                .setSaveConsumer(ModConfig.ATTACK_DAMAGE::set)
                .build());

        // ── Behavior ─────────────────────────────────────────────────────────
        ConfigCategory behavior = builder.getOrCreateCategory(class_2561.method_43470("Behavior"));

        behavior.addEntry(eb.startBooleanToggle(
                        class_2561.method_43470("Invincible"), ModConfig.IS_INVINCIBLE.get())
                .setDefaultValue(true)
                .setTooltip(class_2561.method_43470("When true the follower cannot be killed by any means."))
                .setSaveConsumer(ModConfig.IS_INVINCIBLE::set)
                .build());

        behavior.addEntry(eb.startBooleanToggle(
                        class_2561.method_43470("Prevent Sleep"), ModConfig.PREVENT_SLEEP.get())
                .setDefaultValue(true)
                .setTooltip(class_2561.method_43470("Wakes any player trying to sleep within 20 blocks."))
                .setSaveConsumer(ModConfig.PREVENT_SLEEP::set)
                .build());

        behavior.addEntry(eb.startBooleanToggle(
                        class_2561.method_43470("Enable Proximity Sounds"), ModConfig.ENABLE_PROXIMITY_SOUNDS.get())
                .setDefaultValue(true)
                .setTooltip(class_2561.method_43470("Ambient proximity sounds and the attack sound."))
                .setSaveConsumer(ModConfig.ENABLE_PROXIMITY_SOUNDS::set)
                .build());

        behavior.addEntry(eb.startBooleanToggle(
                        class_2561.method_43470("Enable Attack Sounds"), ModConfig.ENABLE_ATTACK_SOUNDS.get())
                .setDefaultValue(true)
                .setTooltip(class_2561.method_43470("Plays the attack sound on a successful hit."))
                .setSaveConsumer(ModConfig.ENABLE_ATTACK_SOUNDS::set)
                .build());

        // ── Logging ───────────────────────────────────────────────────────────
        ConfigCategory logging = builder.getOrCreateCategory(class_2561.method_43470("Logging"));

        // Both logging toggles default to off, while every Behavior toggle above defaults to on.
        logging.addEntry(eb.startBooleanToggle(
                        class_2561.method_43470("Enable Logging"), ModConfig.ENABLE_LOGGING.get())
                .setDefaultValue(false)
                .setTooltip(class_2561.method_43470("Whether to enable logging for the follower. Logs spawn/despawn events and attacks."))
                .setSaveConsumer(ModConfig.ENABLE_LOGGING::set)
                .build());

        logging.addEntry(eb.startBooleanToggle(
                        class_2561.method_43470("Enable Movement Logging"), ModConfig.ENABLE_MOVEMENT_LOGGING.get())
                .setDefaultValue(false)
                .setTooltip(class_2561.method_43470("Whether to enable movement logging for the follower. Logs position and target every 10 seconds."))
                .setSaveConsumer(ModConfig.ENABLE_MOVEMENT_LOGGING::set)
                .build());

        // Categories appear as tabs in the order they were first created: Spawn, Entity Stats,
        // Behavior, Logging.
        return builder.build();
    }
}
