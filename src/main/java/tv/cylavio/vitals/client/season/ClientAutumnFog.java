package tv.cylavio.vitals.client.season;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

import tv.cylavio.vitals.season.net.AutumnFogPayload;

/**
 * Client mirror of today's autumn-fog roll, updated from {@link AutumnFogPayload}.
 * {@link #reset()} puts it back to {@code false}.
 */
public final class ClientAutumnFog {

    /**
     * Volatile because the network receiver writes it while render or tick code reads it on
     * another thread.
     */
    private static volatile boolean fogActiveToday = false;

    private ClientAutumnFog() {}

    public static void register() {
        // Registers a global receiver; calling this twice for the same payload type is not guarded
        // here.
        ClientPlayNetworking.registerGlobalReceiver(AutumnFogPayload.TYPE,
                (payload, context) -> fogActiveToday = payload.fogActiveToday());
    }

    public static boolean isFogActiveToday() {
        return fogActiveToday;
    }

    public static void reset() {
        fogActiveToday = false;
    }
}
