// Stand-in for Minecraft's ServerWorld (class_3218): adding an entity fires Fabric's ENTITY_LOAD.
package net.minecraft;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;
    private final class_26 persistentStateManager;

    public class_3218(MinecraftServer server, class_5321<class_1937> key, class_2874 dimension, Path dataDir) {
        super(key, dimension, false);
        this.server = server;
        this.persistentStateManager = new class_26(dataDir);
    }

    @Override
    public MinecraftServer method_8503() { return server; }

    public class_26 method_17983() { return persistentStateManager; }

    @Override
    public boolean method_8649(class_1297 entity) {
        super.method_8649(entity);
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, this);
        // This always returns true, whereas Minecraft returns false, without adding the entity,
        // when one with the same UUID is already loaded.
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<class_3222> method_18456() { return (List<class_3222>) super.method_18456(); }

    public class_3222 method_18779() {
        List<class_3222> alive = new ArrayList<>();
        for (class_3222 p : method_18456()) if (p.method_5805()) alive.add(p);
        return alive.isEmpty() ? null : alive.get((int) (field_9229.method_43058() * alive.size()));
    }

    public Iterable<class_1297> method_27909() { return new ArrayList<>(entities); }
}
