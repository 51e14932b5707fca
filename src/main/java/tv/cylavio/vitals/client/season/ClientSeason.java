/*
 * Keeps the most recent season state pushed by the server in static volatile fields, read through
 * getters. register installs the SeasonPayload receiver, whose handler passes each payload to
 * apply; reset returns every field to its declared default. There is no flag recording whether a
 * payload has arrived, so the defaults cannot be told apart from real pushed values.
 */
package tv.cylavio.vitals.client.season;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

import tv.cylavio.vitals.season.net.SeasonPayload;

/**
 * Client-side mirror of the server's season state, populated by {@link SeasonPayload}.
 */
public final class ClientSeason {
    private static volatile int seasonIndex = 0;
    private static volatile int dayWithinSeason = 0;
    private static volatile long year = 0L;
    private static volatile boolean hasSeasons = false;
    private static volatile int seasonalOffsetTenths = 0;
    private static volatile double waterCurveCharge = 0.0;
    private static volatile boolean blizzardsPossibleToday = false;
    private static volatile float blizzardPhaseFraction = 0.0F;

    private ClientSeason() {}

    public static void register() {
        ClientPlayNetworking.registerGlobalReceiver(SeasonPayload.TYPE,
                (payload, context) -> apply(payload));
    }

    /**
     * Overwrites all eight fields in sequence with no checks; a reader on another thread may see
     * some fields from the new payload and others from the old one.
     */
    private static void apply(SeasonPayload payload) {
        seasonIndex = payload.seasonIndex();
        dayWithinSeason = payload.dayWithinSeason();
        year = payload.year();
        hasSeasons = payload.hasSeasons();
        seasonalOffsetTenths = payload.seasonalOffsetTenths();
        waterCurveCharge = payload.waterCurveCharge();
        blizzardsPossibleToday = payload.blizzardsPossibleToday();
        blizzardPhaseFraction = payload.blizzardPhaseFraction();
    }

    public static int seasonIndex() { return seasonIndex; }
    public static int dayWithinSeason() { return dayWithinSeason; }
    public static long year() { return year; }
    public static boolean hasSeasons() { return hasSeasons; }
    public static int seasonalOffsetTenths() { return seasonalOffsetTenths; }
    public static double waterCurveCharge() { return waterCurveCharge; }
    public static boolean blizzardsPossibleToday() { return blizzardsPossibleToday; }
    public static float blizzardPhaseFraction() { return blizzardPhaseFraction; }

    /** Resets every field to its default-disabled state. */
    public static void reset() {
        // Values match the initializers, so after reset hasSeasons and blizzardsPossibleToday are
        // false and every number is zero.
        seasonIndex = 0;
        dayWithinSeason = 0;
        year = 0L;
        hasSeasons = false;
        seasonalOffsetTenths = 0;
        waterCurveCharge = 0.0;
        blizzardsPossibleToday = false;
        blizzardPhaseFraction = 0.0F;
    }
}
