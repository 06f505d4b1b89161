// Stand-in for Minecraft's BlockPos (class_2338); every instance is immutable.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_2338 extends class_2382 {
    public class_2338(int x, int y, int z) { super(x, y, z); }

    public class_2338 method_10062() { return this; }
    public class_2338 method_10069(int x, int y, int z) { return new class_2338(method_10263() + x, method_10264() + y, method_10260() + z); }
    public class_2338 method_10074() { return method_10069(0, -1, 0); }
    public class_2338 method_10084() { return method_10069(0, 1, 0); }

    /** Every position in the box, x fastest, then y, then z. */
    public static Iterable<class_2338> method_10097(class_2338 a, class_2338 b) {
        // Each position is a fresh immutable one, whereas Minecraft reuses one mutable position,
        // so callers there must copy the values they keep.
        List<class_2338> all = new ArrayList<>();
        for (int z = Math.min(a.method_10260(), b.method_10260()); z <= Math.max(a.method_10260(), b.method_10260()); z++)
            for (int y = Math.min(a.method_10264(), b.method_10264()); y <= Math.max(a.method_10264(), b.method_10264()); y++)
                for (int x = Math.min(a.method_10263(), b.method_10263()); x <= Math.max(a.method_10263(), b.method_10263()); x++)
                    all.add(new class_2338(x, y, z));
        return all;
    }

    @Override
    public String toString() {
        return "BlockPos{x=" + method_10263() + ", y=" + method_10264() + ", z=" + method_10260() + "}";
    }
}
