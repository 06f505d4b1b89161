// Stand-in for Minecraft's Heightmap (class_2902): its two types this mod uses.
package net.minecraft;

public class class_2902 {
    public enum class_2903 { field_13202, field_13203 }
}
