package tv.cylavio.vitals;

import java.io.IOException;
import java.nio.file.Files;

import net.fabricmc.loader.impl.GameHost;
import net.minecraft.server.WorldSave;

/**
 * Boots the mod once per test JVM the way the host does (fabric.mod.json, then its entrypoints),
 * with the config directory in a fresh temporary folder, and starts worlds for tests to play in.
 */
public final class TestGame {
    private static GameHost.Session running;

    private TestGame() {}

    /** A new world (seed 12345) with one operator player; the world before it is stopped. */
    public static GameHost.Session start() {
        return start(new WorldSave(12345L));
    }

    public static synchronized GameHost.Session start(WorldSave save) {
        // Set once per JVM, so every later start reuses the same config folder.
        if (System.getProperty("host.configDir") == null) {
            try {
                System.setProperty("host.configDir", Files.createTempDirectory("dkt-config").toString());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // Only one world runs at a time, and a stopped session is not stopped twice.
        if (running != null && running.server.isRunning()) running.stop();
        running = GameHost.start(save, "Tester", true);
        return running;
    }
}
