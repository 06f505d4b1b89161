/*
 * Decides when one follower spawns near a player on the server. A player join or a check every 100
 * ticks rolls the spawn chance, but only while no follower exists and any respawn delay has
 * passed. Existence comes from FollowerTracker, with a scan of loaded entities as fallback. Four
 * static fields, reset when a server starts, hold the schedule shared by the tick handler's
 * disappearance check, once-per-day roll and respawn retry.
 */
package com.privozo;

import com.privozo.entity.FollowerEntity;
import com.privozo.entity.FollowerTracker;
import com.privozo.registry.ModEntities;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class ModEvents {
    /**
     * Existence seen at the previous 100-tick check; a change from true to false is what starts
     * the respawn delay.
     */
    private static boolean followerExistedPreviously = false;
    /**
     * Tick value before which neither a join nor the tick handler rolls.
     */
    private static long nextSpawnAllowedAt = 0;
    /**
     * Day index (time / 24000) of the last daily roll; -1 makes the first check after start count
     * as due.
     */
    private static long lastSpawnRollDay = -1;
    /**
     * Set when a follower disappears, so a roll happens once the delay ends even if today's daily
     * roll is already used; cleared on a successful spawn.
     */
    private static boolean respawnPending = false;

    public static void register() {
        // Another world opened in the same game starts its own schedule, not the last world's.
        ServerLifecycleEvents.SERVER_STARTING.register(server -> {
            followerExistedPreviously = false;
            nextSpawnAllowedAt = 0;
            lastSpawnRollDay = -1;
            respawnPending = false;
        });
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            onPlayerJoin(handler.method_32311(), server);
        });
        ServerTickEvents.END_SERVER_TICK.register(ModEvents::onServerTick);
        ServerEntityEvents.ENTITY_LOAD.register(ModEvents::onEntityLoad);
    }

    private static void onEntityLoad(class_1297 entity, class_3218 level) {
        if (entity instanceof FollowerEntity follower) {
            follower.onWorldEntry();
        }
    }

    /**
     * The tracker is asked first; the scan of every level counts any follower whose method_31481
     * is false, for when the tracker reports none while one is loaded.
     */
    private static boolean anyFollowerExists(MinecraftServer server) {
        // First check the tracker
        if (FollowerTracker.get(server).hasFollower()) {
            return true;
        }
        
        // Fallback: scan for actual followers in all worlds
        for (class_3218 level : server.method_3738()) {
            for (class_1297 e : level.method_27909()) {
                if (e instanceof FollowerEntity && !e.method_31481()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Rolls on every join while no follower exists and the delay has passed, apart from the daily
     * roll, and never updates lastSpawnRollDay.
     */
    public static void onPlayerJoin(class_3222 player, MinecraftServer server) {
        class_3218 serverLevel = player.method_51469();
        long now = server.method_30002().method_8510();

        if (anyFollowerExists(server)) return;

        // Respect the respawn delay when a player joins
        if (now < nextSpawnAllowedAt) {
            PrivoZo.LOGGER.info("[It Follows] Spawn suppressed on player join - {} ticks remaining on delay.",
                    nextSpawnAllowedAt - now);
            return;
        }

        if (serverLevel.field_9229.method_43058() < ModConfig.SPAWN_CHANCE.get()) {
            PrivoZo.LOGGER.info("[It Follows] Spawn roll succeeded on player join - targeting {}.", player.method_5477().getString());
            // A successful spawn here also clears a pending respawn; a failed roll leaves the
            // schedule unchanged.
            if (spawnNearPlayer(serverLevel, player)) respawnPending = false;
        }
    }

    public static void onServerTick(MinecraftServer server) {
        class_3218 overworld = server.method_30002();

        // Checks run only on ticks divisible by 100, so a delay ending at 11050 is first noticed
        // at 11100.
        if (overworld.method_8510() % 100 != 0) return;

        long time = overworld.method_8510();
        boolean followerExists = anyFollowerExists(server);

        // Example: follower seen at 4900 and gone at 5000 with delay 6000 gives nextSpawnAllowedAt
        // 11000 and a pending respawn.
        if (followerExistedPreviously && !followerExists) {
            int delay = ModConfig.RESPAWN_DELAY_TICKS.get();
            nextSpawnAllowedAt = time + delay;
            respawnPending = true;
            PrivoZo.LOGGER.info("[It Follows] Follower gone - next spawn roll in {} ticks.", delay);
        }
        followerExistedPreviously = followerExists;

        if (followerExists || time < nextSpawnAllowedAt) return;

        long today = time / 24000L;
        boolean dailyDue = today != lastSpawnRollDay;
        if (!respawnPending && !dailyDue) return;

        // The day is marked before rolling, so a failed daily roll is not retried until time
        // reaches the next multiple of 24000.
        if (dailyDue) lastSpawnRollDay = today;

        if (trySpawnRoll(server, overworld)) {
            respawnPending = false;
        } else if (respawnPending) {
            nextSpawnAllowedAt = time + ModConfig.RESPAWN_DELAY_TICKS.get();
        }
    }

    /**
     * Targets the overworld's method_18779 player, else the first one found while walking every
     * level; with no player anywhere it returns false without rolling.
     */
    private static boolean trySpawnRoll(MinecraftServer server, class_3218 overworld) {
        class_3222 target = overworld.method_18779();
        
        class_3218 level = overworld;
        if (target == null) {
            for (class_3218 l : server.method_3738()) {
                target = l.method_18779();
                if (target != null) {
                    level = l;
                    break;
                }
            }
        }
        
        if (target == null) return false;
        
        // Roll dice
        if (level.field_9229.method_43058() < ModConfig.SPAWN_CHANCE.get()) {
            PrivoZo.LOGGER.info("[It Follows] Spawn roll succeeded.");
            return spawnNearPlayer(level, target);
        }
        return false;
    }

    public static boolean spawnNearPlayer(class_3218 world, class_1657 player) {
        MinecraftServer server = world.method_8503();
        // Checked again here because joins call this method directly too; a null server skips the
        // check.
        if (server != null && anyFollowerExists(server)) {
            PrivoZo.LOGGER.info("[It Follows] Follower already active - skipping spawn.");
            return false;
        }

        class_2338 spawnPos = FollowerEntity.findSpawnPos(world, player);
        if (spawnPos == null) {
            PrivoZo.LOGGER.error("[It Follows] All spawn tiers failed - no valid position found. Aborting.");
            return false;
        }

        FollowerEntity follower = new FollowerEntity(ModEntities.FOLLOWER.get(), world);
        // Adds 0.5 to x and z to place the entity at the centre of the chosen block; y is used as
        // is.
        follower.method_5814(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5);
        world.method_8649(follower);

        // A target is only assigned if the entity still has none after method_8649 adds it.
        if (follower.getTargetUUID().isEmpty()) {
            follower.setTargetPlayer(player);
        }

        PrivoZo.LOGGER.info("[It Follows] Follower spawned at {} (~{} blocks from {}).",
                spawnPos, (int) Math.sqrt(spawnPos.method_10262(player.method_24515())),
                player.method_5477().getString());
        return true;
    }
}
