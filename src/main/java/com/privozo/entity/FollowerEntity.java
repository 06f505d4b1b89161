package com.privozo.entity;

import net.minecraft.class_1299;
import net.minecraft.class_1314;
import net.minecraft.class_1937;

/** The follower that ModEntities registers as privozo:follower. */
public class FollowerEntity extends FollowerEntityBase {

    public FollowerEntity(class_1299<? extends class_1314> type, class_1937 level) {
        super(type, level);
    }
}
