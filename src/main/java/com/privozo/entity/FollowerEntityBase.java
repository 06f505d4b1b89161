package com.privozo.entity;

import com.privozo.PrivoZo;
import com.privozo.ModConfig;
import com.privozo.entity.goal.OpenPassageGoal;
import com.privozo.entity.goal.PursuePlayerGoal;
import com.privozo.registry.ModSounds;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.Random;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1314;
import net.minecraft.class_1408;
import net.minecraft.class_1409;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.server.MinecraftServer;

/**
 * Base entity class for all follower types.
 *
 * Handles:
 *  - Speed boost near the target and in liquids
 *  - Reach-range state for animation switching
 *  - Reposition near the target when it escapes the max spawn distance
 *  - Target recovery and replacement when the locked player is gone
 *  - Ambient proximity sounds
 *  - Wake sleeping players within 20 blocks
 *  - Teleport near the player when stuck
 *  - Log position, dimension, target every 200 ticks
 */
public abstract class FollowerEntityBase extends class_1314 {

    // ── Synced data ───────────────────────────────────────────────────────────
    /** -1 means "not yet assigned". Set in onWorldEntry. */
    private static final class_2940<Integer> DATA_SKIN_ID =
            class_2945.method_12791(FollowerEntityBase.class, class_2943.field_13327);
    /** True while the target is within REACH_RANGE. Drives animation switching. */
    private static final class_2940<Boolean> DATA_REACHING =
            class_2945.method_12791(FollowerEntityBase.class, class_2943.field_13323);
    /** The player UUID the follower is pursuing. */
    private static final class_2940<Optional<UUID>> DATA_TARGET_UUID =
            class_2945.method_12791(FollowerEntityBase.class, class_2943.field_13313);

    // ── Server-side timers ────────────────────────────────────────────────────
    private long despawnStartTime      = -1;
    private long lastSoundTime         = 0;
    /** Drawn again after each proximity sound. */
    private int  soundCooldown         = SOUND_COOLDOWN_MIN;
    private long lastAttackSoundTime   = 0;
    private long lastDistanceCheckTime = 0;
    private long lastMovementLogTime   = 0;
    private long lastRespawnTime       = 0;
    /** Server tick at which the targeted player was first noticed as absent. -1 = present. */
    private long targetLostSince       = -1;

    private class_2338 lastPos = null;
    private int stuckTicks   = 0;
    private int stuckCounter = 0;
    /** Tracks the last applied movement speed to avoid redundant AttributeInstance lookups. */
    private float lastAdjustedSpeed = -1f;

    private final Random random = new Random();

    // ── Constants ─────────────────────────────────────────────────────────────
    private static final int   SOUND_RANGE            = 15;
    private static final int   SPEED_BOOST_RANGE      = 15;
    private static final int   REACH_RANGE            = 3;    // <= this = "reaching"
    private static final int   SOUND_COOLDOWN_MIN     = 100;
    private static final int   SOUND_COOLDOWN_VAR     = 200;
    private static final int   ATTACK_SOUND_COOLDOWN  = 40;
    private static final int   DIST_CHECK_INTERVAL    = 200;
    private static final int   STUCK_TICKS_MAX        = 100;
    private static final int   STUCK_COUNTER_MAX      = 3;
    private static final float SPEED_BOOST_MULT       = 1.2f;
    private static final float LIQUID_SPEED_MULT      = 2.0f;
    private static final int   SKIN_UNSET             = -1;

    /** Server ticks to wait after losing the locked target before picking a replacement (= 30 s). */
    private static final int RETARGET_GRACE_TICKS   = 600;
    /** How often (in ticks) the recovery logic runs when no target is present. */
    private static final int RECOVERY_CHECK_INTERVAL = 20;
    /** Maximum number of random spawn candidates when generating position under a ceiling. */
    private static final int CEILING_SEARCH_ATTEMPTS = 60;
    /** Maximum distance (height units) to search beneath the player for a ceiling position. */
    private static final int CEILING_SEARCH_DEPTH    = 48;

    // ─────────────────────────────────────────────────────────────────────────
    // Constructor / attributes
    // ─────────────────────────────────────────────────────────────────────────

    protected FollowerEntityBase(class_1299<? extends class_1314> type, class_1937 level) {
        super(type, level);
    }

    /**
     * The damage and speed given here are only defaults, because onWorldEntry overwrites both from
     * ModConfig.
     */
    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 800.0)
                .method_26868(class_5134.field_23719,   0.30)
                .method_26868(class_5134.field_23721,   8.0)
                .method_26868(class_5134.field_23718,   1.0)
                .method_26868(class_5134.field_23723,   1.2)
                .method_26868(class_5134.field_23717, 256.0);
    }

    @Override
    protected void method_5693() {
        super.method_5693();
        // -1 signals "not yet assigned" so each follower rolls randomly in onWorldEntry
        this.field_6011.method_12784(DATA_SKIN_ID,       SKIN_UNSET);
        this.field_6011.method_12784(DATA_REACHING,      false);
        this.field_6011.method_12784(DATA_TARGET_UUID,   Optional.empty());
    }

    @Override
    protected void method_5959() {
        // OpenPassageGoal has the lower priority number, so it runs ahead of pursuit.
        this.field_6201.method_6277(0, new OpenPassageGoal(this));
        this.field_6201.method_6277(1, new PursuePlayerGoal(this));
    }

    @Override
    protected class_1408 method_5965(class_1937 level) {
        class_1409 nav = new class_1409(this, level);
        nav.method_6354(true);
        return nav;
    }

    /**
     * Called once the entity is in the world; does nothing on the client side.
     */
    public void onWorldEntry() {
        if (method_37908().field_9236) return;

        // Clean up any duplicate followers across all levels.
        removeDuplicates();

        // removeDuplicates may have just discarded this entity. Returning here keeps a losing
        // duplicate from claiming the tracker slot, rolling a skin or starting a lifespan timer.
        if (method_31481()) return;

        // Claim the follower slot in the server-wide tracker.
        claimFollowerSlot();

        // Apply config values to attributes
        method_5996(class_5134.field_23721).method_6192(ModConfig.ATTACK_DAMAGE.get().doubleValue());

        // Together with the damage line above, this replaces the defaults from createAttributes
        // with config values each time a follower enters the world.
        method_5996(class_5134.field_23719).method_6192(ModConfig.MOVEMENT_SPEED.get().doubleValue());

        // Assign random skin on first spawn
        if (field_6011.method_12789(DATA_SKIN_ID) == SKIN_UNSET) {
            // Yields skins 0 to 3. A skin loaded from NBT is never rerolled.
            field_6011.method_12778(DATA_SKIN_ID, random.nextInt(4));
        }

        // Lock onto the nearest player if we have no saved target
        if (field_6011.method_12789(DATA_TARGET_UUID).isEmpty()) {
            // Runs only when no UUID is stored, so a saved target survives reloads even while that
            // player is offline.
            class_1657 nearest = method_37908().method_18460(this, -1.0);
            if (nearest != null) setTargetPlayer(nearest);
        }

        // Start the configurable lifespan timer
        if (despawnStartTime == -1) {
            // Until this runs, despawnStartTime stays -1 and handleDespawn does nothing.
            despawnStartTime = method_37908().method_8510();
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Target tracking
    // ─────────────────────────────────────────────────────────────────────────

    public void setTargetPlayer(class_1657 player) {
        method_5980(player);
        // The synced UUID, not the mob target, is what is saved and what getTargetPlayer resolves
        // each tick.
        field_6011.method_12778(DATA_TARGET_UUID, Optional.of(player.method_5667()));
        PrivoZo.LOGGER.info("[It Follows] Follower locked onto player: {}.",
                player.method_5477().getString());
    }

    public class_1657 getTargetPlayer() {
        Optional<UUID> uuidOpt = field_6011.method_12789(DATA_TARGET_UUID);
        if (uuidOpt.isEmpty()) return null;
        // The UUID is resolved in this entity's own level only, so a target in another dimension
        // reads as null here.
        class_1657 player = method_37908().method_18470(uuidOpt.get());
        // A dead target also reads as null, which hands control to the recovery logic in
        // method_5958.
        return (player != null && player.method_5805()) ? player : null;
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Synced-data accessors (used by renderers)
    // ─────────────────────────────────────────────────────────────────────────

    public int getSkinId()       { return field_6011.method_12789(DATA_SKIN_ID); }
    public boolean isReaching()  { return field_6011.method_12789(DATA_REACHING); }

    /** Returns the UUID of the player this follower has locked onto, if any. */
    public Optional<UUID> getTargetUUID() { return field_6011.method_12789(DATA_TARGET_UUID); }

    // ─────────────────────────────────────────────────────────────────────────
    // Server game tick  (runs once per 50 ms tick on the server thread)
    // ─────────────────────────────────────────────────────────────────────────

    @Override
    protected void method_5958() {
        super.method_5958();

        long time = method_37908().method_8510();

        // ── 1. Lifespan / despawn
        handleDespawn(time);

        // ── 2. Active target resolution + facing
        // Resolve the locked target from the current level.
        class_1657 target = getTargetPlayer();
        // Recovery runs only on ticks divisible by 20, so at most once per second while the target
        // is unresolved.
        if (target != null) {
            targetLostSince = -1; // A target that is back ends the grace window.
            // Keep the mob target synced each tick
            method_5980(target);
            // Smooth rotation toward player
            method_5988().method_6226(target, 30f, 30f);
        } else if (time % RECOVERY_CHECK_INTERVAL == 0) {
            // No direct target: run full recovery logic (grace-period + replacement).
            tickTargetRecovery(time);
        }

        // ── 3. Reach-range state
        // Updates DATA_REACHING every tick for smooth animation switching.
        boolean shouldReach = target != null && method_5739(target) <= REACH_RANGE;
        // The flag is written only when it changes. REACH_RANGE is inclusive, so exactly 3 counts
        // as reaching.
        if (shouldReach != field_6011.method_12789(DATA_REACHING)) {
            field_6011.method_12778(DATA_REACHING, shouldReach);
        }

        // ── 4. Ambient proximity sounds
        if (ModConfig.ENABLE_PROXIMITY_SOUNDS.get()) {
            tickAmbientSounds(time);
        }

        // ── 5. Wake sleeping players (configurable)
        if (ModConfig.PREVENT_SLEEP.get()) {
            wakeSleepingPlayers();
        }

        // ── 6. Periodic distance / stuck check
        if (time - lastDistanceCheckTime >= DIST_CHECK_INTERVAL) {
            lastDistanceCheckTime = time;
            checkDistanceAndReposition(target);
        }

        // Stuck detection runs every tick outside the 200-tick gate, because it has to count
        // unchanged ticks continuously.
        tickStuckDetection(time, target);

        // ── 7. Periodic movement log  (position, dimension, target)
        if (ModConfig.ENABLE_MOVEMENT_LOGGING.get() && time - lastMovementLogTime >= DIST_CHECK_INTERVAL) {
            // This shares DIST_CHECK_INTERVAL but keeps its own timestamp, so logging and the
            // distance check do not depend on each other.
            lastMovementLogTime = time;
            String targetName   = (target != null) ? target.method_5477().getString() : "none";
            PrivoZo.LOGGER.info(
                    "[It Follows] Position: ({}, {}, {}) | Dimension: {} | Target: {}",
                    (int) method_23317(), (int) method_23318(), (int) method_23321(),
                    method_37908().method_27983().method_29177(),
                    targetName);
        }

        // ── 8. Attack anything directly in the walking path toward the player
        if (target != null) attackEntitiesInPath(target);
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Travel override (speed tiers + liquid)
    // ─────────────────────────────────────────────────────────────────────────

    @Override
    public void method_6091(@Nonnull class_243 travelVec) {
        float base = ModConfig.MOVEMENT_SPEED.get().floatValue();
        float adjusted;

        // Liquid takes precedence over the target bonus. For example, a base of 0.30 becomes 0.60
        // in liquid and 0.36 within 15 blocks of the target.
        if (method_5799() || method_5771()) {
            // Swimming takes priority
            adjusted = base * LIQUID_SPEED_MULT;
        } else {
            // Apply a subtle speed increase when the player is within range
            class_1657 target = getTargetPlayer();
            adjusted = (target != null && method_5739(target) <= SPEED_BOOST_RANGE)
                    ? base * SPEED_BOOST_MULT
                    : base;
        }

        // Only touch the AttributeInstance when the value actually changes
        if (adjusted != lastAdjustedSpeed) {
            // lastAdjustedSpeed starts at -1, so the first travel call always writes the
            // attribute.
            method_5996(class_5134.field_23719).method_6192(adjusted);
            lastAdjustedSpeed = adjusted;
        }

        super.method_6091(travelVec);

        // Give a small upward push while in liquids
        if (method_5799() || method_5771()) {
            class_243 motion = method_18798();
            // The push applies only while vertical motion is below 0.1, so a tick can end at about
            // 0.13 at most. Motion already at or above 0.1 is left alone.
            if (motion.field_1351 < 0.1) {
                method_18800(motion.field_1352, motion.field_1351 + 0.03, motion.field_1350);
            }
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Damage overrides  (configurable invincibility)
    // ─────────────────────────────────────────────────────────────────────────

    @Override
    public boolean method_5679(@Nonnull class_1282 source) {
        return ModConfig.IS_INVINCIBLE.get() || super.method_5679(source);
    }

    @Override
    public boolean method_5643(@Nonnull class_1282 source, float amount) {
        // Returning false here, and skipping super in method_6078, keeps the entity alive even if
        // damage gets through another path.
        if (ModConfig.IS_INVINCIBLE.get()) return false;
        return super.method_5643(source, amount);
    }

    @Override
    public void method_6078(@Nonnull class_1282 cause) {
        // Also guard death itself when invincible
        if (ModConfig.IS_INVINCIBLE.get()) return;
        super.method_6078(cause);
    }

    @Override
    public boolean method_5974(double distance) {
        return false;
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Attack override  (sound)
    // ─────────────────────────────────────────────────────────────────────────

    @Override
    public boolean method_6121(@Nonnull class_1297 target) {
        if (target instanceof class_1309 living) {
            // Damage comes from ModConfig rather than from the attribute, so a config change
            // applies here even before onWorldEntry refreshes the attribute.
            boolean hit = living.method_5643(
                    method_48923().method_48812(this),
                    ModConfig.ATTACK_DAMAGE.get().floatValue());
            if (hit && ModConfig.ENABLE_LOGGING.get()) {
                PrivoZo.LOGGER.info("[It Follows] Attacked {} for {} damage.",
                        target.method_5477().getString(), ModConfig.ATTACK_DAMAGE.get());
            }
            if (hit && ModConfig.ENABLE_ATTACK_SOUNDS.get()) {
                long now = method_37908().method_8510();
                // lastAttackSoundTime only advances when the sound plays, so hits within 40 ticks
                // of it stay silent.
                if (now - lastAttackSoundTime >= ATTACK_SOUND_COOLDOWN) {
                    method_37908().method_43128(null, method_23317(), method_23318(), method_23321(),
                            ModSounds.ELECTRIC_ROAR.get(), class_3419.field_15251, 0.7f, 1.0f);
                    lastAttackSoundTime = now;
                }
            }
            return hit;
        }
        return super.method_6121(target);
    }

    // ─────────────────────────────────────────────────────────────────────────
    // NBT serialisation
    // ─────────────────────────────────────────────────────────────────────────

    @Override
    public void method_5652(@Nonnull class_2487 tag) {
        super.method_5652(tag);
        tag.method_10569("skinId",           field_6011.method_12789(DATA_SKIN_ID));
        tag.method_10544("despawnStartTime", despawnStartTime);
        // The target UUID is written only when present. On read, a missing key leaves the Optional
        // empty, and onWorldEntry then locks onto the nearest player.
        field_6011.method_12789(DATA_TARGET_UUID).ifPresent(uuid -> tag.method_25927("targetPlayerUUID", uuid));
    }

    @Override
    public void method_5749(@Nonnull class_2487 tag) {
        super.method_5749(tag);
        if (tag.method_10545("skinId"))           field_6011.method_12778(DATA_SKIN_ID, tag.method_10550("skinId"));
        if (tag.method_10545("despawnStartTime")) despawnStartTime = tag.method_10537("despawnStartTime");
        // Values read here stay in place, because onWorldEntry only rolls a skin, picks a target
        // or starts the timer when they are still unset.
        if (tag.method_25928("targetPlayerUUID"))  field_6011.method_12778(DATA_TARGET_UUID, Optional.of(tag.method_25926("targetPlayerUUID")));
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Position validation & smart reposition
    // ─────────────────────────────────────────────────────────────────────────

    /**
     * Finds a valid spawn position around the player using a 3-tier strategy.
     * Returns {@code null} if no position is found.
     *
     * <ul>
     *   <li><b>Tier 1</b> - random sweep [minDist, maxDist] (50 candidates)</li>
     *   <li><b>Tier 2</b> - random sweep [minDist, maxDist × 2] (50 candidates)</li>
     *   <li><b>Tier 3</b> - compass search spiralling outward, includes liquid blocks</li>
     * </ul>
     */
    public static class_2338 findSpawnPos(class_3218 level, class_1657 player) {
        // Dimensions with a ceiling use a dedicated downward search
        if (level.method_8597().comp_643()) return findSpawnPosUnderCeiling(level, player);

        Random rng    = new Random();
        int minDist   = ModConfig.MIN_SPAWN_DISTANCE.get();
        int maxDist   = ModConfig.MAX_SPAWN_DISTANCE.get();

        // ── Tier 1: normal range ──────────────────────────────────────────────
        class_2338 pos = tryRandomSpawns(level, player, rng, minDist, maxDist, 50);
        if (pos != null) return pos;

        // ── Tier 2: expanded range ────────────────────────────────────────────
        PrivoZo.LOGGER.warn(
                "[It Follows] Tier 1 spawn positions exhausted - trying Tier 2 (expanded range).");
        // Tier 2 also passes maxDist × 2 into isValidSpawn, so its wider candidates are not
        // rejected by the ring check.
        pos = tryRandomSpawns(level, player, rng, minDist, maxDist * 2, 50);
        if (pos != null) return pos;

        // ── Tier 3: compass-based sweep (liquids permitted) ──────────────────
        PrivoZo.LOGGER.warn(
                "[It Follows] Tier 2 spawn positions exhausted - activating Tier 3 compass sweep.");
        return compassSweep(level, player, minDist, maxDist);
    }

    /** Try {@code attempts} random candidate spawn positions within [minDist, maxDist]. */
    private static class_2338 tryRandomSpawns(class_3218 level, class_1657 player,
                                              Random rng, int minDist, int maxDist, int attempts) {
        for (int i = 0; i < attempts; i++) {
            double angle = rng.nextDouble() * Math.PI * 2;
            // dist falls in [minDist, maxDist). If maxDist is below minDist, no candidate can pass
            // the ring check in isValidSpawn.
            double dist  = minDist + rng.nextDouble() * (maxDist - minDist);
            int x = (int) (player.method_23317() + Math.cos(angle) * dist);
            int z = (int) (player.method_23321() + Math.sin(angle) * dist);

            class_2338 surface = level.method_8598(class_2902.class_2903.field_13203,
                    new class_2338(x, 0, z));
            // The ring check uses the distance to the player's block including height. For
            // example, with maxDist 64, a column 60 blocks away horizontally but 40 blocks lower
            // gives 3600 + 1600 = 5200 > 4096 and is rejected.
            if (isValidSpawn(level, surface, player, minDist, maxDist)) return surface;
        }
        return null;
    }

    /**
     * Tier 3: compass-point spiral from {@code minDist} to {@code maxDist × 3}.
     * Pass 1 skips columns with fluid at the feet; Pass 2 accepts them.
     */
    private static class_2338 compassSweep(class_3218 level, class_1657 player, int minDist, int maxDist) {
        final double[] angles = {0, Math.PI / 4, Math.PI / 2, 3 * Math.PI / 4,
                                 Math.PI, 5 * Math.PI / 4, 3 * Math.PI / 2, 7 * Math.PI / 4};
        for (int pass = 1; pass <= 2; pass++) {
            // For example, minDist 16 and maxDist 64 give rings 16, 24, … 192. That is 23 rings ×
            // 8 angles = 184 columns per pass.
            for (int dist = minDist; dist <= maxDist * 3; dist += 8) {
                for (double angle : angles) {
                    int x = (int) (player.method_23317() + Math.cos(angle) * dist);
                    int z = (int) (player.method_23321() + Math.sin(angle) * dist);
                    class_2338 surface = level.method_8598(
                            class_2902.class_2903.field_13202, new class_2338(x, 0, z));
                    class_2680 feetState = level.method_8320(surface);
                    class_2680 headState = level.method_8320(surface.method_10084());
                    if (!feetState.method_26234(level, surface)
                            && !headState.method_26234(level, surface.method_10084())) {
                        // Unlike isValidSpawn, this sweep checks only the feet and head blocks. It
                        // needs no solid ground and no ring bound, so a result can lie up to
                        // maxDist × 3 away or stand in fluid on pass 2.
                        if (pass == 1 && !feetState.method_26227().method_15769()) continue;
                        return surface;
                    }
                }
            }
        }
        return null;
    }

    /** Validates that {@code pos} is a safe, in-range spawn column. */
    private static boolean isValidSpawn(class_3218 level, class_2338 pos, class_1657 player,
                                        int minDist, int maxDist) {
        class_2338 below = pos.method_10074();
        class_2338 above = pos.method_10084();
        // Must have solid, non-fluid ground below
        if (!level.method_8320(below).method_26234(level, below))           return false;
        if (!level.method_8320(below).method_26227().method_15769())        return false;
        // Feet column must not be liquid
        if (!level.method_8320(pos).method_26227().method_15769())          return false;
        // Two-block vertical air clearance
        if (level.method_8320(pos).method_26234(level, pos))                return false;
        if (level.method_8320(above).method_26234(level, above))            return false;
        // Must lie within the allowed spawn ring
        double distSq = pos.method_10262(player.method_24515());
        // Squared distances are compared. For example, minDist 16 and maxDist 64 accept 256 ≤
        // distSq ≤ 4096 with both ends inclusive.
        return distSq >= minDist * minDist && distSq <= maxDist * maxDist;
    }

    /**
     * Teleports the follower to a fresh valid spawn position near the player.
     * Uses {@link #findSpawnPos} for the search - on failure the entity stays put.
     */
    public void teleportNearPlayer(class_3218 level, class_1657 player) {
        class_2338 pos = findSpawnPos(level, player);
        if (pos != null) {
            if (ModConfig.ENABLE_LOGGING.get()) {
                PrivoZo.LOGGER.info(
                        "[It Follows] Found valid spawn position at {},{} near player {}.",
                        pos.method_10263(), pos.method_10260(), player.method_5477().getString());
            }
            // Adding 0.5 to X and Z places the entity in the centre of the block column. Y is the
            // chosen block's own height.
            method_5859(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5);
        } else {
            PrivoZo.LOGGER.error(
                    "[It Follows] Reposition failed - no valid spawn position found.");
        }
    }

    /**
     * Ceiling-dimension variant of {@link #findSpawnPos}. For each random column
     * it scans downward from 8 blocks above the player's Y, so the entity spawns
     * below the ceiling near the player's height.
     */
    private static class_2338 findSpawnPosUnderCeiling(class_3218 level, class_1657 player) {
        Random rng  = new Random();
        int minDist = ModConfig.MIN_SPAWN_DISTANCE.get();
        int maxDist = ModConfig.MAX_SPAWN_DISTANCE.get();
        // Absolute floor: one block above the bottom of the world
        int minY   = level.method_31607() + 1;
        // Anchor search to the player's height
        int startY = Math.min(player.method_31478() + 8, level.method_31600() - 2);
        // Do not search more than CEILING_SEARCH_DEPTH blocks below the start height
        int floorY = Math.max(minY, startY - CEILING_SEARCH_DEPTH);

        // For example, a player at Y 40 gives startY 48 and a floor 48 blocks lower, so each of
        // the 60 columns scans up to 49 heights.
        for (int attempt = 0; attempt < CEILING_SEARCH_ATTEMPTS; attempt++) {
            double angle = rng.nextDouble() * Math.PI * 2;
            double dist  = minDist + rng.nextDouble() * (maxDist - minDist);
            int x = (int) (player.method_23317() + Math.cos(angle) * dist);
            int z = (int) (player.method_23321() + Math.sin(angle) * dist);

            // Scanning top-down returns the highest valid height in the window, which keeps the
            // result close to the player's level rather than near the floor.
            for (int y = startY; y >= floorY; y--) {
                class_2338 pos = new class_2338(x, y, z);
                if (isValidSpawn(level, pos, player, minDist, maxDist)) return pos;
            }
        }
        PrivoZo.LOGGER.warn(
                "[It Follows] No valid position found under the ceiling of {}.",
                level.method_27983().method_29177());
        return null;
    }


    /**
     * Every {@link #RECOVERY_CHECK_INTERVAL} ticks while no target is present,
     * verify whether the locked player is still online and alive. If they stay
     * gone for {@link #RETARGET_GRACE_TICKS} ticks (30 s), or no target was ever
     * locked, pick a replacement: prefer players in our current dimension,
     * then any other dimension on the server.
     */
    private void tickTargetRecovery(long time) {
        if (!(method_37908() instanceof class_3218 serverLevel)) return;
        MinecraftServer server = serverLevel.method_8503();
        if (server == null) return;

        Optional<UUID> uuidOpt = field_6011.method_12789(DATA_TARGET_UUID);
        // Starts true so that a missing UUID falls straight through to picking a replacement with
        // no grace window.
        boolean targetOnline   = true;

        if (uuidOpt.isPresent()) {
            // This looks the player up server-wide, unlike getTargetPlayer. A locked player alive
            // in another dimension therefore counts as online and is never replaced, even though
            // the follower cannot resolve them locally.
            class_3222 locked = server.method_3760().method_14602(uuidOpt.get());
            targetOnline = (locked != null && locked.method_5805());
            if (!targetOnline) {
                if (targetLostSince == -1) {
                    // First moment the target is actually gone - start the grace window
                    targetLostSince = time;
                    // The first check that sees the target gone only records the tick. Replacement
                    // needs a later check at least RETARGET_GRACE_TICKS after it, which is 30
                    // checks at one check per 20 ticks.
                    return;
                }
                if (time - targetLostSince < RETARGET_GRACE_TICKS) return; // Grace window active
            } else {
                // Any check that finds the target back online clears the window, so a short
                // disconnect restarts the full 600 ticks the next time.
                targetLostSince = -1; // Target returned; reset grace window
                return;               // All good - target still locked
            }
        }
        // No recorded target UUID, or grace window expired -> pick a replacement
        class_3222 replacement = pickReplacementTarget(server);
        // With no live player on the server, targetLostSince stays set. The next check 20 ticks
        // later tries again right away without a new grace window.
        if (replacement != null) {
            PrivoZo.LOGGER.info("[It Follows] Target unavailable - switching to {}.",
                    replacement.method_5477().getString());
            setTargetPlayer(replacement);
            targetLostSince = -1;
        }
    }

    /**
     * Selects a replacement player for the follower.
     * Prefers any player in the same dimension as {@code method_37908()}; falls back to
     * any player anywhere on the server if nobody is present in the current dimension.
     */
    private class_3222 pickReplacementTarget(MinecraftServer server) {
        List<class_3222> sameLevel = new ArrayList<>();
        List<class_3222> anywhere  = new ArrayList<>();
        for (class_3222 player : server.method_3760().method_14571()) {
            if (!player.method_5805()) continue;
            anywhere.add(player);
            // Levels are compared by reference, so only players in this exact level instance count
            // as same-dimension.
            if (player.method_37908() == method_37908()) sameLevel.add(player);
        }
        List<class_3222> candidates = sameLevel.isEmpty() ? anywhere : sameLevel;
        if (candidates.isEmpty()) return null;
        // The choice is random among candidates, not the nearest player.
        return candidates.get(random.nextInt(candidates.size()));
    }

    // ── Global follower uniqueness ─────────────────────────────────────────

    /**
     * Registers this entity as the active follower in the server-wide
     * {@link FollowerTracker}, overwriting any old entry with our UUID.
     * Called from {@link #onWorldEntry()}.
     */
    private void claimFollowerSlot() {
        MinecraftServer server = method_37908().method_8503();
        if (server != null) {
            // This overwrites whatever UUID the tracker held, so the most recent entity to enter
            // the world owns the slot.
            FollowerTracker.get(server).setFollower(this.method_5667());
        }
    }

    /**
     * When the entity is genuinely killed or discarded (/kill, /discard),
     * clear its UUID from the tracker so a new follower can claim the slot.
     * Other removal reasons (such as unloading or changing dimension)
     * are ignored - the entity keeps its slot.
     */
    @Override
    public void method_5650(class_1297.class_5529 reason) {
        // Only the two listed removal reasons release the slot, and only on the server. The
        // tracker is updated before super so the entity is still fully in place while it does so.
        if (!method_37908().field_9236
                && (reason == class_1297.class_5529.field_26998
                    || reason == class_1297.class_5529.field_26999)) {
            MinecraftServer server = method_37908().method_8503();
            if (server != null) {
                FollowerTracker.get(server).clearIfMatches(this.method_5667());
            }
        }
        super.method_5650(reason);
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Internal helpers
    // ─────────────────────────────────────────────────────────────────────────

    private void handleDespawn(long time) {
        int despawnTicks = ModConfig.DESPAWN_TICKS.get();
        // A configured value of 0 or below disables the lifespan entirely.
        if (despawnTicks <= 0 || despawnStartTime == -1) return;
        if (time - despawnStartTime >= despawnTicks) {
            PrivoZo.LOGGER.info("[It Follows] Follower despawning after {} ticks alive.",
                    time - despawnStartTime);
            this.method_31472();
        }
    }

    private void tickAmbientSounds(long time) {
        // The cooldown falls between 100 and 299 ticks; a new one is drawn after each sound.
        if (time - lastSoundTime < soundCooldown) return;

        for (class_1657 player : method_37908().method_18456()) {
            // Range is strict here, so a player exactly 15 blocks away hears nothing. Only the
            // first player in range triggers sounds, and both sounds play together.
            if (method_5739(player) < SOUND_RANGE && ModConfig.ENABLE_PROXIMITY_SOUNDS.get()) {
                method_37908().method_43128(null, method_23317(), method_23318(), method_23321(),
                        ModSounds.VIOLINS.get(), class_3419.field_15251, 1.0f, 1.0f);
                method_37908().method_43128(null, method_23317(), method_23318(), method_23321(),
                        ModSounds.WHISPERS_001.get(), class_3419.field_15251, 1.0f, 1.0f);
                lastSoundTime = time;
                soundCooldown = SOUND_COOLDOWN_MIN + random.nextInt(SOUND_COOLDOWN_VAR);
                break;
            }
        }
    }

    private void wakeSleepingPlayers() {
        if (!(method_37908() instanceof class_3218 serverLevel)) return;
        for (class_1657 player : serverLevel.method_18456()) {
            // The 20-block radius is fixed and does not depend on SOUND_RANGE. The check runs
            // every tick while PREVENT_SLEEP is on.
            if (player.method_6113() && method_5739(player) < 20.0) {
                if (ModConfig.ENABLE_LOGGING.get()) {
                    PrivoZo.LOGGER.info(
                            "[It Follows] Waking sleeping player {} within 20 blocks.",
                            player.method_5477().getString());
                }
                player.method_18400();
            }
        }
    }

    private void checkDistanceAndReposition(class_1657 target) {
        if (target == null || !(method_37908() instanceof class_3218 serverLevel)) return;
        double maxDist = ModConfig.MAX_SPAWN_DISTANCE.get();
        // Squared distance is compared with the squared config value. For example, 64 gives 4096,
        // which avoids a square root.
        if (method_5858(target) > maxDist * maxDist) {
            PrivoZo.LOGGER.info("[It Follows] Target escaped max range - repositioning.");
            teleportNearPlayer(serverLevel, target);
            // This is stamped even when teleportNearPlayer found no position, so stuck detection
            // still waits at least 100 ticks afterwards.
            lastRespawnTime = method_37908().method_8510();
        }
    }

    private void tickStuckDetection(long time, class_1657 target) {
        // Whenever the navigation check fails, the counter resets, so only time spent in that
        // state counts as stuck.
        if (!method_5942().method_23966()) {
            stuckTicks = 0;
            return;
        }
        class_2338 currentPos = method_24515();
        // lastPos starts null, so the first call always records the position instead of counting.
        if (currentPos.equals(lastPos)) {
            stuckTicks++;
        } else {
            stuckTicks = 0;
            lastPos    = currentPos;
        }

        // stuckCounter rises once per 60-tick check while more than 100 unchanged ticks have built
        // up. Three checks in a row are needed, so a teleport comes after roughly 101 + 2 × 60 ≈
        // 221 ticks without moving.
        if (time % 60 == 0) { // check once per 3 s
            if (stuckTicks > STUCK_TICKS_MAX) {
                stuckCounter++;
                // The 100-tick gap since lastRespawnTime is shared with the distance reposition,
                // so the two never teleport back to back.
                if (stuckCounter >= STUCK_COUNTER_MAX
                        && time - lastRespawnTime >= 100
                        && target != null
                        && method_37908() instanceof class_3218 serverLevel) {
                    PrivoZo.LOGGER.warn(
                            "[It Follows] Stuck at {} - repositioning.", method_24515());
                    teleportNearPlayer(serverLevel, target);
                    lastRespawnTime = time;
                    stuckCounter    = 0;
                }
            } else {
                stuckCounter = 0;
            }
        }
    }

    private void attackEntitiesInPath(class_1657 target) {
        class_243 toTarget = new class_243(
                target.method_23317() - method_23317(),
                0,
                target.method_23321() - method_23321()).method_1029();

        // The box grows 2.5 blocks horizontally and 2.0 vertically. The target itself and this
        // entity are excluded, so the player is never hit through this path.
        List<class_1309> nearby = method_37908().method_8390(
                class_1309.class,
                method_5829().method_1009(2.5, 2.0, 2.5),
                e -> e != this && e != target && e.method_5805());

        for (class_1309 entity : nearby) {
            class_243 toEntity = new class_243(
                    entity.method_23317() - method_23317(), 0,
                    entity.method_23321() - method_23321()).method_1029();
            // Both vectors are horizontal and normalised. A dot product above 0.7 means the entity
            // lies within about 45.6° of the heading toward the target.
            if (toTarget.method_1026(toEntity) > 0.7 && method_5739(entity) < 2.5f) {
                method_6121(entity);
                // At most one entity is hit per tick.
                break;
            }
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Duplicate removal
    // ─────────────────────────────────────────────────────────────────────────

    /**
     * Scans all server levels for other {@link FollowerEntityBase} instances.
     * If any are found, the one with the lowest entity ID is kept as the
     * primary. If the current entity is not the primary it discards itself;
     * otherwise it removes all the others.
     */
    private void removeDuplicates() {
        MinecraftServer server = method_37908().method_8503();
        if (server == null) return;

        // ── 1. Collect every active follower across all dimensions ───────────
        List<FollowerEntityBase> all = new ArrayList<>();
        // Every follower is collected before any is discarded, so no level's entity list changes
        // while it is being iterated.
        for (class_3218 level : server.method_3738()) {
            for (class_1297 e : level.method_27909()) {
                // Followers already marked removed are skipped, so one discarded earlier in the
                // same tick does not count as a rival.
                if (e instanceof FollowerEntityBase f && !f.method_31481()) {
                    all.add(f);
                }
            }
        }
        // With zero or one live follower there is nothing to resolve, and the tracker is left to
        // claimFollowerSlot.
        if (all.size() <= 1) return;

        // ── 2. Sort ascending by entity ID, keep the first (oldest) ─────────
        all.sort(Comparator.comparingInt(class_1297::method_5628));
        // all was sorted ascending by method_5628 just above, so index 0 holds the lowest ID and
        // every instance picks the same winner.
        FollowerEntityBase oldest = all.get(0);

        // Re-stamp the winner in the tracker so any other entity that
        // reads the tracker will always find a single consistent UUID.
        FollowerTracker.get(server).setFollower(oldest.method_5667());

        // ── 3. Discard this entity if it is not the oldest ──────────────────
        if (this.method_5628() != oldest.method_5628()) {
            // The losing instance removes only itself, and onWorldEntry then stops at its removal
            // check.
            PrivoZo.LOGGER.warn(
                    "[It Follows] Duplicate follower (ID:{}) discarded - kept ID:{}.",
                    this.method_5628(), oldest.method_5628());
            this.method_31472();
        } else {
            // We ARE the oldest - remove the others now
            for (int i = 1; i < all.size(); i++) {
                // Index 0 is this entity, so the loop starts at 1.
                PrivoZo.LOGGER.warn(
                        "[It Follows] Removing extra follower (ID:{}).", all.get(i).method_5628());
                all.get(i).method_31472();
            }
        }
    }
}
