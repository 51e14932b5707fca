package tv.cylavio.vitals.client.season;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

import tv.cylavio.vitals.season.WinterSnowClientBridge;
import tv.cylavio.vitals.season.net.WinterSnowPayload;

/**
 * Client receiver for {@link WinterSnowPayload}: forwards the server's "snow active today"
 * flag to {@link WinterSnowClientBridge}.
 */
public final class ClientWinterSnow {

    private ClientWinterSnow() {}

    public static void register() {
        // Keeps no state of its own; the bridge holds the flag, so any reset has to be done there.
        ClientPlayNetworking.registerGlobalReceiver(WinterSnowPayload.TYPE,
                (payload, context) -> WinterSnowClientBridge.setSnowActiveToday(payload.snowActiveToday()));
    }
}
