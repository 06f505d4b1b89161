// Stand-in for Minecraft's BipedEntityModel (class_572): its two arms, which setAngles lets hang.
package net.minecraft;

public class class_572<T extends class_1309> {
    public final class_630 field_3401, field_27433;

    public class_572(class_630 root) {
        field_3401 = root.method_32086("right_arm");
        field_27433 = root.method_32086("left_arm");
    }

    /** setAngles: poses the arms at rest. */
    public void method_2819(T entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch) {
        for (class_630 arm : new class_630[] {field_3401, field_27433}) {
            arm.field_3654 = 0;
            arm.field_3674 = 0;
        }
    }
}
