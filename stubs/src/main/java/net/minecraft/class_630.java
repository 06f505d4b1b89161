// Stand-in for Minecraft's ModelPart (class_630): angles and named children.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_630 {
    final Map<String, class_630> children = new HashMap<>();
    public float field_3654, field_3674;

    /** getChild(name) */
    public class_630 method_32086(String name) { return children.get(name); }
}
