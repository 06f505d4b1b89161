// Stand-in for Minecraft's BipedEntityRenderer (class_909), with what it takes from MobEntityRenderer
// and LivingEntityRenderer. Drawing records the texture and the model's arm angles.
package net.minecraft;

public abstract class class_909<T extends class_1308, M extends class_572<T>> extends class_897<T> {
    private final M model;
    /** What the last draw used; null before any draw. */
    public class_2960 drawnTexture;
    public int draws;

    public class_909(class_5617.class_5618 context, M model, float shadowRadius) {
        super(context);
        this.model = model;
    }

    public M method_4038() { return model; }

    /** As the game does: applies the transforms, then poses the model, then draws with the entity's texture. */
    public void method_4072(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        float animationProgress = entity.method_5628() + tickDelta;
        method_4058(entity, matrices, animationProgress, yaw, tickDelta);
        model.method_2819(entity, 0f, 0f, animationProgress, 0f, 0f);
        drawnTexture = method_3931(entity);
        draws++;
    }

    protected void method_4058(T entity, class_4587 matrices, float animationProgress, float bodyYaw, float tickDelta) { }
}
