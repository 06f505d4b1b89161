/*
 * Lets a follower with a target player open a closed door, fence gate or trapdoor next to it.
 * method_6264 returns false when navigation method_6357 is true. Otherwise it scans the nearby
 * blocks and stores the first closed one and its kind. method_6269 then sets that block's open
 * property, plays a sound and clears the stored fields. Because method_6266 returns false, each
 * activation does this work once.
 */
package com.privozo.entity.goal;

import com.privozo.entity.FollowerEntityBase;

import net.minecraft.class_1352;
import net.minecraft.class_2323;
import net.minecraft.class_2338;
import net.minecraft.class_2349;
import net.minecraft.class_2533;
import net.minecraft.class_2680;
import net.minecraft.class_3417;

public class OpenPassageGoal extends class_1352 {

    private final FollowerEntityBase follower;
    private class_2338 targetPos = null;
    private BlockType targetType = null;

    /**
     * Records which check matched, so method_6269 knows which block class and property to re-check
     * and set.
     */
    private enum BlockType { DOOR, GATE, HATCH }

    public OpenPassageGoal(FollowerEntityBase follower) {
        this.follower = follower;
    }

    @Override
    public boolean method_6264() {
        if (follower.getTargetPlayer() == null) return false;
        if (follower.method_5942().method_6357()) return false;
        class_2338 pos = follower.method_24515();
        // Scans one block out each way horizontally, from the follower's level up to one above,
        // and stops at the first closed match in iteration order.
        for (class_2338 p : class_2338.method_10097(
                pos.method_10069(-1, 0, -1), pos.method_10069(1, 1, 1))) {
            class_2680 state = follower.method_37908().method_8320(p);
            if (state.method_26204() instanceof class_2323 && !state.method_11654(class_2323.field_10945)) {
                targetPos = p.method_10062(); targetType = BlockType.DOOR; return true;
            }
            if (state.method_26204() instanceof class_2349 && !state.method_11654(class_2349.field_11026)) {
                targetPos = p.method_10062(); targetType = BlockType.GATE; return true;
            }
            if (state.method_26204() instanceof class_2533 && !state.method_11654(class_2533.field_11631)) {
                targetPos = p.method_10062(); targetType = BlockType.HATCH; return true;
            }
        }
        return false;
    }

    @Override
    public boolean method_6266() { return false; }

    @Override
    public void method_6269() {
        // Guards against a start with no stored target, doing nothing.
        if (targetPos == null || targetType == null) return;
        // The block is read again and its class re-checked because it may have changed since the
        // scan; if another block is now there it is left as is, but the target is still cleared
        // below.
        class_2680 state = follower.method_37908().method_8320(targetPos);
        switch (targetType) {
            case DOOR -> {
                if (state.method_26204() instanceof class_2323) {
                    follower.method_37908().method_8652(targetPos, state.method_11657(class_2323.field_10945, true), 10);
                    follower.method_5783(class_3417.field_14664, 1f, 1f);
                }
            }
            case GATE -> {
                if (state.method_26204() instanceof class_2349) {
                    follower.method_37908().method_8652(targetPos, state.method_11657(class_2349.field_11026, true), 10);
                    follower.method_5783(class_3417.field_14766, 1f, 1f);
                }
            }
            case HATCH -> {
                if (state.method_26204() instanceof class_2533) {
                    follower.method_37908().method_8652(targetPos, state.method_11657(class_2533.field_11631, true), 10);
                    follower.method_5783(class_3417.field_14932, 1f, 1f);
                }
            }
        }
        // Clearing means every later activation relies on a fresh scan.
        targetPos = null;
        targetType = null;
    }
}
