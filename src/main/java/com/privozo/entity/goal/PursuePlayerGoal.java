/*
 * Each tick while a target exists, the follower looks at it, requests a path to it every
 * PATH_RECALC_INTERVAL ticks and calls method_6121 once within MELEE_REACH. Both start and
 * continue checks test only for a non-null target.
 */
package com.privozo.entity.goal;

import com.privozo.entity.FollowerEntityBase;

import java.util.EnumSet;

import net.minecraft.class_1352;
import net.minecraft.class_1657;

/**
 * Moves the follower toward the target player and attacks it once within melee reach.
 */
public class PursuePlayerGoal extends class_1352 {

    private final FollowerEntityBase follower;

    private static final int   PATH_RECALC_INTERVAL = 10;
    private static final float MELEE_REACH          = 2.0F;

    private int recalcTimer = 0;

    public PursuePlayerGoal(FollowerEntityBase follower) {
        this.follower = follower;
        this.method_6265(EnumSet.of(class_1352.class_4134.field_18405,
                                    class_1352.class_4134.field_18406));
    }

    @Override
    public boolean method_6264() {
        return follower.getTargetPlayer() != null;
    }

    @Override
    public boolean method_6266() {
        return follower.getTargetPlayer() != null;
    }

    @Override
    public void method_6269() {
        // Starting at 0 makes the first tick's decrement reach -1, so a path is requested at once.
        recalcTimer = 0;
    }

    @Override
    public void method_6268() {
        class_1657 target = follower.getTargetPlayer();
        if (target == null) return;

        follower.method_5988().method_6226(target, 30f, 30f);

        if (--recalcTimer <= 0) {
            recalcTimer = PATH_RECALC_INTERVAL;
            // The speed is a multiplier on the movement-speed attribute, so 1.0 moves at that speed.
            follower.method_5942().method_6335(target, 1.0);
        }

        // No cooldown is kept here, so method_6121 is called on every tick the target stays within
        // reach.
        if (follower.method_5739(target) <= MELEE_REACH) {
            follower.method_6121(target);
        }
    }
}
