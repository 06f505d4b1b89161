// Stand-in for Fabric Loader's FabricLoader: the game folder and its config folder.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public interface FabricLoader {
    /** The host example sets the game folder before it loads the mod. */
    Path[] GAME_DIR = {Path.of("run")};

    static FabricLoader getInstance() { return () -> GAME_DIR[0]; }

    Path getGameDir();

    default Path getConfigDir() { return getGameDir().resolve("config"); }
}
