// Stand-in for Fabric Loader's FabricLoader: the config directory (run/config, or the host.configDir system property).
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private FabricLoader() {}

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Not created when missing, unlike Fabric Loader's.
     */
    public Path getConfigDir() {
        return Path.of(System.getProperty("host.configDir", "run/config"));
    }
}
