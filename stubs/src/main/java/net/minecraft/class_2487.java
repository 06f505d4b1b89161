// Stand-in for Minecraft's NbtCompound (class_2487): a map that Java serialization writes to a save.
package net.minecraft;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class class_2487 implements Serializable {
    final Map<String, Serializable> map = new HashMap<>();

    public boolean method_10545(String key) { return map.containsKey(key); }

    public int method_10550(String key) { return map.get(key) instanceof Integer i ? i : 0; }
    public void method_10569(String key, int value) { map.put(key, value); }

    public long method_10537(String key) { return map.get(key) instanceof Long l ? l : 0L; }
    public void method_10544(String key, long value) { map.put(key, value); }

    public double method_10574(String key) { return map.get(key) instanceof Double d ? d : 0.0; }
    public void method_10549(String key, double value) { map.put(key, value); }

    public String method_10558(String key) { return map.get(key) instanceof String s ? s : ""; }
    public void method_10582(String key, String value) { map.put(key, value); }

    public boolean method_25928(String key) { return map.get(key) instanceof int[] a && a.length == 4; }
    public UUID method_25926(String key) {
        // A missing key gives a null error and a non-array a cast error here, whereas Minecraft
        // reads an empty array and rejects it for its length.
        int[] a = (int[]) map.get(key);
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }
    public void method_25927(String key, UUID id) {
        long m = id.getMostSignificantBits(), l = id.getLeastSignificantBits();
        map.put(key, new int[] {(int) (m >> 32), (int) m, (int) (l >> 32), (int) l});
    }
}
