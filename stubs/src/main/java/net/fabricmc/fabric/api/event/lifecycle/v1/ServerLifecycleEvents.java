// Stand-in for Fabric API's ServerLifecycleEvents: SERVER_STARTING.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

/**
 * SERVER_STARTING passes the server to each listener in registration order.
 */
public final class ServerLifecycleEvents {
    public static final Event<ServerStarting> SERVER_STARTING =
            new Event<>(listeners -> server -> listeners.forEach(l -> l.onServerStarting(server)));

    @FunctionalInterface
    public interface ServerStarting {
        void onServerStarting(MinecraftServer server);
    }
}
