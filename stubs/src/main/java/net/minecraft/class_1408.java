// Stand-in for Minecraft's EntityNavigation (class_1408): walks straight toward the entity it was
// sent to, at the given speed times the mob's movement-speed attribute, as the game's move control
// does; the mob's travel never steps into a block that stops movement.
package net.minecraft;

public abstract class class_1408 {
    protected final class_1308 mob;
    private class_1297 target;
    private boolean canSwim;
    private double speed;

    protected class_1408(class_1308 mob, class_1937 world) { this.mob = mob; }

    public boolean method_6335(class_1297 entity, double speed) {
        if (entity.method_37908() != mob.method_37908() || entity.method_31481()) return false;
        target = entity;
        this.speed = speed;
        return true;
    }

    /** True with no path, or once the mob stands within a block of where it was sent. */
    public boolean method_6357() {
        if (target != null && (target.method_31481() || mob.method_5739(target) < 1.0)) target = null;
        return target == null;
    }

    public boolean method_23966() { return !method_6357(); }

    public void method_6354(boolean canSwim) { this.canSwim = canSwim; }

    /** This tick's movement input: a flat vector toward the target, as long as the speed, or zero when idle. */
    class_243 tick() {
        if (method_6357()) return new class_243(0, 0, 0);
        class_243 dir = new class_243(target.method_23317() - mob.method_23317(), 0, target.method_23321() - mob.method_23321()).method_1029();
        return new class_243(dir.field_1352 * speed, 0, dir.field_1350 * speed);
    }
}
