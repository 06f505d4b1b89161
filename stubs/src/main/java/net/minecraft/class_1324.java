// Stand-in for Minecraft's EntityAttributeInstance (class_1324).
package net.minecraft;

public class class_1324 {
    private double value;

    class_1324(double value) { this.value = value; }

    /**
     * Here the value set is exactly what method_6194 returns, whereas Minecraft treats it as a
     * base that modifiers adjust.
     */
    public void method_6192(double value) { this.value = value; }

    /** getValue() */
    public double method_6194() { return value; }
}
