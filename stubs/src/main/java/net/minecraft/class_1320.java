// Stand-in for Minecraft's EntityAttribute (class_1320).
package net.minecraft;

public class class_1320 {
    final double defaultValue;
    private final String name;

    /**
     * Public in this stub, unlike Minecraft, whose constructor is protected, so any code can
     * create an attribute directly.
     */
    public class_1320(String name, double defaultValue) { this.name = name; this.defaultValue = defaultValue; }

    @Override
    public String toString() { return name; }
}
