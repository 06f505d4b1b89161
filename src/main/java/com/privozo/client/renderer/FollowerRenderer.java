/*
 * Draws the follower on the client with a player-shaped model, picking its texture from the
 * entity's skin id and skipping the draw when its spot is too dark. The constructor supplies an
 * anonymous model subclass that, while the entity reports reaching, pins both arms to fixed
 * rotations after the parent has posed them. method_4072 gates drawing on hasEnoughLight, and
 * method_3931 maps skin ids to bundled textures or to the target player's skin.
 */
package com.privozo.client.renderer;

import com.privozo.PrivoZo;
import com.privozo.entity.FollowerEntity;

import java.util.Optional;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1657;
import net.minecraft.class_1944;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5602;
import net.minecraft.class_5617;
import net.minecraft.class_572;
import net.minecraft.class_742;
import net.minecraft.class_909;

@Environment(EnvType.CLIENT)
public class FollowerRenderer extends class_909<FollowerEntity, class_572<FollowerEntity>> {

    /**
     * Bundled textures in the mod's namespace; STEVE is also the fallback whenever another skin
     * cannot be resolved.
     */
    private static final class_2960 STEVE  = new class_2960(PrivoZo.MOD_ID, "textures/entity/steve.png");
    private static final class_2960 ALEX    = new class_2960(PrivoZo.MOD_ID, "textures/entity/alex.png");
    private static final class_2960 VILLAGER = new class_2960(PrivoZo.MOD_ID, "textures/entity/villager.png");

    /**
     * Inclusive minimum of the effective light computed in hasEnoughLight.
     */
    private static final int LIGHT_THRESHOLD = 7;

    public FollowerRenderer(class_5617.class_5618 context) {
        super(context, new class_572<>(context.method_32167(class_5602.field_27577)) {
            @Override
            public void method_2819(FollowerEntity entity, float limbAngle, float limbDistance,
                                    float animationProgress, float headYaw, float headPitch) {
                super.method_2819(entity, limbAngle, limbDistance, animationProgress, headYaw, headPitch);

                // These fixed values are set after the parent call so that call cannot overwrite them
                // while isReaching is true. The renderer poses the model after method_4058, so they
                // are set here.
                if (entity.isReaching()) {
                    // Both arms get different fixed field_3654 values and zero field_3674, so the
                    // pose does not change with limb swing.
                    field_3401.field_3654  = -1.6707964F;
                    field_27433.field_3654 = -0.8975979F;
                    field_3401.field_3674  = 0.0F;
                    field_27433.field_3674 = 0.0F;
                }
            }
        }, 0.5f);
    }

    @Override
    public void method_4072(
            FollowerEntity entity,
            float entityYaw,
            float partialTick,
            class_4587 poseStack,
            class_4597 buffer,
            int packedLight
    ) {
        if (!hasEnoughLight(entity)) {
            return;
        }
        super.method_4072(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    @Override
    public class_2960 method_3931(FollowerEntity entity) {
        // Example: id 1 gives ALEX, 2 VILLAGER and 3 the target's skin, while 0, negatives and
        // anything above 3 give STEVE.
        return switch (entity.getSkinId()) {
            case 1  -> ALEX;
            case 2  -> VILLAGER;
            case 3  -> getTargetPlayerSkin(entity);
            default -> STEVE;
        };
    }

    private class_2960 getTargetPlayerSkin(FollowerEntity entity) {
        Optional<UUID> uuidOpt = entity.getTargetUUID();
        // Falls back to STEVE when no target UUID is stored or the client has no world, since the
        // lookup below needs both.
        if (uuidOpt.isEmpty() || class_310.method_1551().field_1687 == null) return STEVE;
        class_1657 player = class_310.method_1551().field_1687.method_18470(uuidOpt.get());
        // A null result or a non-class_742 player fails instanceof, so only those players supply a
        // skin.
        if (player instanceof class_742 clientPlayer) {
            return clientPlayer.method_3117();
        }
        return STEVE;
    }

    private boolean hasEnoughLight(FollowerEntity entity) {
        if (entity.method_37908() == null) return false;
        int blockLight = entity.method_37908().method_8314(class_1944.field_9282, entity.method_24515());
        long dayTime = entity.method_37908().method_8532() % 24000L;
        boolean isNight = dayTime > 13000 && dayTime < 23000;
        // Exclusive bounds make 13001 to 22999 night. At night only block light counts, and by day
        // the brighter of block and sky light is used. Example: block 3 and sky 15 give 15 by day,
        // which is drawn, but 3 at night, which is hidden.
        int effectiveLight = isNight
                ? blockLight
                : Math.max(blockLight, entity.method_37908().method_8314(class_1944.field_9284, entity.method_24515()));
        return effectiveLight >= LIGHT_THRESHOLD;
    }
}
