// Stand-in for Minecraft's PersistentStateManager (class_26): states are read from and saved to
// files <id>.dat in the world's data folder.
package net.minecraft;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

public class class_26 {
    private final Path dir;
    private final Map<String, class_18> loaded = new HashMap<>();

    public class_26(Path dir) { this.dir = dir; }

    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(Function<class_2487, T> read, Supplier<T> create, String id) {
        return (T) loaded.computeIfAbsent(id, k -> {
            // A file that can't be read throws here, whereas Minecraft logs the error and creates
            // a fresh state.
            Object nbt = readFile(dir.resolve(id + ".dat"));
            return nbt == null ? create.get() : read.apply((class_2487) nbt);
        });
    }

    /** save(): writes every dirty state. */
    public void method_125() {
        loaded.forEach((id, state) -> {
            if (state.dirty) writeFile(dir.resolve(id + ".dat"), state.method_75(new class_2487()));
            state.dirty = false;
        });
    }

    public static Object readFile(Path file) {
        if (!Files.exists(file)) return null;
        try (ObjectInputStream in = new ObjectInputStream(Files.newInputStream(file))) {
            // This reads a Java-serialized object, not Minecraft's compressed NBT, so the game's
            // own .dat files fail here.
            return in.readObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void writeFile(Path file, Object value) {
        try {
            Files.createDirectories(file.getParent());
            try (ObjectOutputStream out = new ObjectOutputStream(Files.newOutputStream(file))) {
                out.writeObject(value);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
