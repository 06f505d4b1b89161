/*
 * Creates and registers the follower entity type under the mod's namespace when this class
 * initializes, and exposes it through FOLLOWER. register() reads FOLLOWER to attach default
 * attributes, which forces that static registration to run first.
 */
package com.privozo.registry;

import com.privozo.PrivoZo;
import com.privozo.entity.FollowerEntity;

import java.util.function.Supplier;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public class ModEntities {

    public static final Supplier<class_1299<FollowerEntity>> FOLLOWER;

    static {
        class_1299<FollowerEntity> type =
            class_2378.method_10230(class_7923.field_41177,
                    new class_2960(PrivoZo.MOD_ID, "follower"),
                    class_1299.class_1300.method_5903(
                                    FollowerEntity::new, class_1311.field_6302)
                            .method_17687(0.6f, 1.95f)
                            .method_27299(16)
                            .method_5905("follower"));
        // The supplier always hands back the one type registered above.
        FOLLOWER = () -> type;
    }

    public static void register() {
        FabricDefaultAttributeRegistry.register(FOLLOWER.get(), FollowerEntity.createAttributes());
    }
}
