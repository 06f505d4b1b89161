// Stand-in for Minecraft's MobEntity (class_1308): goals, navigation, look control; each server
// tick runs goals, navigation, method_5958, then travel.
package net.minecraft;

/**
 * Client-side worlds build no goals and skip the server tick; default attributes hold only health,
 * speed and follow range, fewer than Minecraft gives.
 */
public abstract class class_1308 extends class_1309 {
    protected final class_1355 field_6201 = new class_1355();
    private final class_1408 navigation;
    private final class_1333 lookControl = new class_1333();
    private class_1309 target;

    protected class_1308(class_1299<? extends class_1308> type, class_1937 world) {
        super(type, world);
        navigation = method_5965(world);
        if (!world.field_9236) method_5959();
    }

    public static class_5132.class_5133 method_26828() {
        return new class_5132.class_5133()
                .method_26868(class_5134.field_23716, 20.0)
                .method_26868(class_5134.field_23719, 0.7)
                .method_26868(class_5134.field_23717, 16.0);
    }

    protected void method_5959() { }
    protected void method_5958() { }
    protected class_1408 method_5965(class_1937 world) { return new class_1409(this, world); }

    public class_1408 method_5942() { return navigation; }
    public class_1333 method_5988() { return lookControl; }
    public void method_5980(class_1309 target) { this.target = target; }
    public boolean method_5974(double distanceSquared) { return true; }

    @Override
    public boolean method_6121(class_1297 target) {
        return target.method_5643(method_48923().method_48812(this), (float) method_26825(class_5134.field_23721));
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (method_37908().field_9236 || method_31481()) return;
        field_6201.tick();
        class_243 step = navigation.tick();
        method_5958();
        method_6091(step);
    }
}
