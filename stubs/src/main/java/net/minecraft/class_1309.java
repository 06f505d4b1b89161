// Stand-in for Minecraft's LivingEntity (class_1309): health, attributes, damage with the 10-tick
// hurt cooldown, sleeping, and a travel that moves by the movement-speed attribute.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/**
 * Damage takes off the full amount with no armor reduction, and any hit during the cooldown is
 * refused, where Minecraft still applies the amount above the last hit.
 */
public abstract class class_1309 extends class_1297 {
    private final Map<class_1320, class_1324> attributes = new HashMap<>();
    private float health;
    private int hurtCooldown;
    /** Set by the host or a test to put the entity to bed. */
    public boolean sleeping;

    protected class_1309(class_1299<? extends class_1309> type, class_1937 world) {
        super(type, world);
        class_5132 defaults = class_5132.DEFAULTS.get(type);
        if (defaults == null) throw new IllegalStateException("No default attributes for " + type);
        defaults.values.forEach((attribute, value) -> attributes.put(attribute, new class_1324(value)));
        health = (float) method_26825(class_5134.field_23716);
    }

    @Override
    protected void method_5693() { }

    @Override
    public void method_5652(class_2487 nbt) { nbt.method_10549("Health", health); }

    @Override
    public void method_5749(class_2487 nbt) {
        if (nbt.method_10545("Health")) health = (float) nbt.method_10574("Health");
    }

    public class_1324 method_5996(class_1320 attribute) { return attributes.get(attribute); }

    public double method_26825(class_1320 attribute) {
        class_1324 instance = attributes.get(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return instance.method_6194();
    }

    /** getHealth() */
    public float method_6032() { return health; }

    @Override
    public boolean method_5805() { return super.method_5805() && health > 0; }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (method_37908().field_9236 || !method_5805() || method_5679(source) || hurtCooldown > 0) return false;
        hurtCooldown = 10;
        health = Math.max(0, health - amount);
        if (health <= 0) method_6078(source);
        return true;
    }

    /**
     * Removes at once here; Minecraft keeps the dying body for 20 ticks first.
     */
    public void method_6078(class_1282 source) { method_5650(class_5529.field_26998); }

    public boolean method_6121(class_1297 target) { return false; }

    public boolean method_6113() { return sleeping; }

    public void method_18400() { sleeping = false; }

    @Override
    public void method_5773() {
        super.method_5773();
        if (hurtCooldown > 0) hurtCooldown--;
    }

    /**
     * Moves by the movement-speed attribute along the input; a block that stops movement is not
     * entered. Velocity then applies, with drag, and gravity outside fluids.
     */
    public void method_6091(class_243 input) {
        double speed = method_26825(class_5134.field_23719);
        double nx = x + input.field_1352 * speed, nz = z + input.field_1350 * speed;
        if (fits(nx, y, nz)) { x = nx; z = nz; }
        class_243 v = method_18798();
        double ny = y + v.field_1351;
        if (fits(x, ny, z)) y = ny;
        else if (v.field_1351 < 0) y = Math.floor(y);
        boolean fluid = method_5799() || method_5771();
        boolean grounded = !fluid && !fits(x, y - 0.01, z);
        method_18800(0, grounded ? 0 : (v.field_1351 - (fluid ? 0 : 0.08)) * 0.8, 0);
    }

    /**
     * Tests only the two blocks of the feet column, not the whole box as Minecraft's collision
     * does.
     */
    private boolean fits(double x, double y, double z) {
        class_2338 feet = new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
        return !method_37908().method_8320(feet).blocksMovement()
                && !method_37908().method_8320(feet.method_10084()).blocksMovement();
    }
}
