// Stand-in for Minecraft's EntityRendererFactory (class_5617) and its Context.
package net.minecraft;

@FunctionalInterface
public interface class_5617<T extends class_1297> {
    class_897<T> create(class_5618 context);

    class class_5618 {
        /** getPart(layer): the layer's root part, with the parts a biped model reads. */
        public class_630 method_32167(class_5601 layer) {
            class_630 root = new class_630();
            for (String name : new String[] {"right_arm", "left_arm"}) root.children.put(name, new class_630());
            return root;
        }
    }
}
