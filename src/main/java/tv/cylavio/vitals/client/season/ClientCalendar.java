/*
 * Holds the latest calendar and climate snapshot pushed by the server in static fields, read
 * through plain getters. register installs a global receiver for CalendarPayload whose handler
 * calls apply, which overwrites every field from the payload's accessors. reset restores each
 * field to its declared initial value and clears receivedFirstPush. Fields are volatile and
 * written one at a time, so a reader on another thread sees each field's latest value but can see
 * a mix of old and new fields while apply is running.
 */
package tv.cylavio.vitals.client.season;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

import tv.cylavio.vitals.season.net.CalendarPayload;

/** Client mirror of the server {@code CalendarPayload}. */
public final class ClientCalendar {
    /**
     * Starts false and only apply sets it true; until then every getter returns the declared
     * defaults below, which are not server values.
     */
    private static volatile boolean receivedFirstPush = false;

    private static volatile long year = 0;
    private static volatile int seasonCode = 0;
    private static volatile boolean hereHasSeasons = false;

    private static volatile int currentAirTenths = 0;
    private static volatile int harshSpellRelativeDays = 0;
    private static volatile int bucketYieldUnitsToday = 0;
    private static volatile boolean surfaceWaterFreezesHere = false;

    private static volatile String biomeId = "";
    private static volatile int biomeFamily = 0;
    private static volatile int familyMultiplierHundredths = 0;
    private static volatile int dayWithinSeason = 0;
    private static volatile int harshSpellStartDay = 0;
    private static volatile int harshSpellEndDay = 0;
    private static volatile boolean blizzardEligibleHere = false;
    private static volatile boolean blizzardHappenedThisWinter = false;
    private static volatile int nextSeasonCode = 0;

    /**
     * Both season codes here start at -1 rather than 0 like the other codes, and reset restores
     * the same -1.
     */
    private static volatile int coldestTenths = 0;
    private static volatile long coldestYear = 0;
    private static volatile int coldestSeasonCode = -1;
    private static volatile int hottestTenths = 0;
    private static volatile long hottestYear = 0;
    private static volatile int hottestSeasonCode = -1;

    private ClientCalendar() {}

    /**
     * Until this is called, no CalendarPayload updates these fields.
     */
    public static void register() {
        ClientPlayNetworking.registerGlobalReceiver(CalendarPayload.TYPE,
                (payload, context) -> apply(payload));
    }

    /**
     * Copies each payload accessor into its field with no merging or checks, so a pushed zero or
     * empty biome id replaces whatever was held. Adding a payload value needs a field, a line
     * here, a getter and a line in reset.
     */
    private static void apply(CalendarPayload p) {
        // Written before the data fields, so a concurrent reader can briefly see true alongside
        // values from the previous snapshot or the defaults.
        receivedFirstPush = true;
        year = p.year();
        seasonCode = p.seasonCode();
        hereHasSeasons = p.hereHasSeasons();
        currentAirTenths = p.currentAirTenths();
        harshSpellRelativeDays = p.harshSpellRelativeDays();
        bucketYieldUnitsToday = p.bucketYieldUnitsToday();
        surfaceWaterFreezesHere = p.surfaceWaterFreezesHere();
        biomeId = p.biomeId();
        biomeFamily = p.biomeFamily();
        familyMultiplierHundredths = p.familyMultiplierHundredths();
        dayWithinSeason = p.dayWithinSeason();
        harshSpellStartDay = p.harshSpellStartDay();
        harshSpellEndDay = p.harshSpellEndDay();
        blizzardEligibleHere = p.blizzardEligibleHere();
        blizzardHappenedThisWinter = p.blizzardHappenedThisWinter();
        nextSeasonCode = p.nextSeasonCode();
        coldestTenths = p.coldestTenths();
        coldestYear = p.coldestYear();
        coldestSeasonCode = p.coldestSeasonCode();
        hottestTenths = p.hottestTenths();
        hottestYear = p.hottestYear();
        hottestSeasonCode = p.hottestSeasonCode();
    }

    /**
     * Each getter reads one volatile field; reading several in a row can combine two different
     * pushes if apply runs in between.
     */
    public static boolean hasReceivedFirstPush() { return receivedFirstPush; }
    public static long year() { return year; }
    public static int seasonCode() { return seasonCode; }
    public static boolean hereHasSeasons() { return hereHasSeasons; }
    public static int currentAirTenths() { return currentAirTenths; }
    public static int harshSpellRelativeDays() { return harshSpellRelativeDays; }
    public static int bucketYieldUnitsToday() { return bucketYieldUnitsToday; }
    public static boolean surfaceWaterFreezesHere() { return surfaceWaterFreezesHere; }
    public static String biomeId() { return biomeId; }
    public static int biomeFamily() { return biomeFamily; }
    public static int familyMultiplierHundredths() { return familyMultiplierHundredths; }
    public static int dayWithinSeason() { return dayWithinSeason; }
    public static int harshSpellStartDay() { return harshSpellStartDay; }
    public static int harshSpellEndDay() { return harshSpellEndDay; }
    public static boolean blizzardEligibleHere() { return blizzardEligibleHere; }
    public static boolean blizzardHappenedThisWinter() { return blizzardHappenedThisWinter; }
    public static int nextSeasonCode() { return nextSeasonCode; }
    public static int coldestTenths() { return coldestTenths; }
    public static long coldestYear() { return coldestYear; }
    public static int coldestSeasonCode() { return coldestSeasonCode; }
    public static int hottestTenths() { return hottestTenths; }
    public static long hottestYear() { return hottestYear; }
    public static int hottestSeasonCode() { return hottestSeasonCode; }

    /** Clears all state back to the defaults, as if no push had been received yet. */
    public static void reset() {
        // Keep each value equal to the field's initializer, including the -1 season codes and the
        // empty biome id; a mismatch would make the state after reset differ from the state at
        // first class load.
        receivedFirstPush = false;
        year = 0;
        seasonCode = 0;
        hereHasSeasons = false;
        currentAirTenths = 0;
        harshSpellRelativeDays = 0;
        bucketYieldUnitsToday = 0;
        surfaceWaterFreezesHere = false;
        biomeId = "";
        biomeFamily = 0;
        familyMultiplierHundredths = 0;
        dayWithinSeason = 0;
        harshSpellStartDay = 0;
        harshSpellEndDay = 0;
        blizzardEligibleHere = false;
        blizzardHappenedThisWinter = false;
        nextSeasonCode = 0;
        coldestTenths = 0;
        coldestYear = 0;
        coldestSeasonCode = -1;
        hottestTenths = 0;
        hottestYear = 0;
        hottestSeasonCode = -1;
    }
}
