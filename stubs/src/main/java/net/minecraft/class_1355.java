// Stand-in for Minecraft's GoalSelector (class_1355): lower priority numbers run first; a running
// goal holds its controls, so a later goal that needs one of them waits.
package net.minecraft;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;

public class class_1355 {
    private record Entry(int priority, class_1352 goal, boolean[] running) { }

    private final List<Entry> goals = new ArrayList<>();

    public void method_6277(int priority, class_1352 goal) {
        goals.add(new Entry(priority, goal, new boolean[1]));
        goals.sort(Comparator.comparingInt(Entry::priority));
    }

    void tick() {
        EnumSet<class_1352.class_4134> held = EnumSet.noneOf(class_1352.class_4134.class);
        for (Entry e : goals) {
            if (e.running[0] && !e.goal.method_6266()) {
                e.running[0] = false;
                e.goal.method_6270();
            }
        }
        for (Entry e : goals) {
            if (e.running[0]) held.addAll(e.goal.method_6271());
        }
        for (Entry e : goals) {
            if (!e.running[0] && e.goal.method_6271().stream().noneMatch(held::contains) && e.goal.method_6264()) {
                e.running[0] = true;
                held.addAll(e.goal.method_6271());
                e.goal.method_6269();
            }
            if (e.running[0]) e.goal.method_6268();
        }
    }
}
