package tv.cylavio.vitals.season.net;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import tv.cylavio.vitals.DktVitals;

/**
 * Server to client calendar snapshot.
 * Wire types: year VarLong, seasonCode VarInt, hereHasSeasons bool, currentAirTenths/
 * harshSpellRelativeDays/bucketYieldUnitsToday VarInt, surfaceWaterFreezesHere bool, biomeId String,
 * biomeFamily/familyMultiplierHundredths/dayWithinSeason/harshSpell* VarInt, blizzard bools,
 * nextSeasonCode VarInt, record tenths/seasonCode VarInt + record year VarLong.
 */
public record CalendarPayload(
    long year,
    int seasonCode,                // Season.ordinal() of the overworld's season; 4 = none
    boolean hereHasSeasons,        // false when the reader's dim has no season record
    int currentAirTenths,          // outdoor air temperature at the reader, 0.1 C
    int harshSpellRelativeDays,    // position relative to the harsh spell; 0 outside winter/summer
    int bucketYieldUnitsToday,     // bucket yield units for today
    boolean surfaceWaterFreezesHere,// WinterSnowGate result for the reader's biome
    String biomeId,                // biome key at the reader's position, "" if unavailable
    int biomeFamily,               // biome temperature family (see TemperatureTuning)
    int familyMultiplierHundredths,// multiplier of the biome's family, x100 fixed
    int dayWithinSeason,           // day within the current season
    int harshSpellStartDay,        // first day of the season's harsh spell, 0 outside winter/summer
    int harshSpellEndDay,          // last day of the season's harsh spell
    boolean blizzardEligibleHere,  // biome classifies as storm+snow, the storm could fire
    boolean blizzardHappenedThisWinter, // the storm already fired in the current year
    int nextSeasonCode,            // Season.ordinal() of the season that follows the current one; 4 = none
    int coldestTenths, long coldestYear, int coldestSeasonCode,
    int hottestTenths, long hottestYear, int hottestSeasonCode
) implements CustomPacketPayload {
    // The id must match on both sides, and the same TYPE must be registered on client and server.
    public static final Type<CalendarPayload> TYPE = new Type<>(DktVitals.id("calendar"));

    public static final StreamCodec<RegistryFriendlyByteBuf, CalendarPayload> CODEC =
        StreamCodec.of(CalendarPayload::write, CalendarPayload::read);

    @Override
    public Type<CalendarPayload> type() {
        return TYPE;
    }

    private static void write(RegistryFriendlyByteBuf buf, CalendarPayload v) {
        // Adding, removing or reordering a field needs the same change in both write() and read(),
        // or the client decodes misaligned values.
        ByteBufCodecs.VAR_LONG.encode(buf, v.year);
        ByteBufCodecs.VAR_INT.encode(buf, v.seasonCode);
        ByteBufCodecs.BOOL.encode(buf, v.hereHasSeasons);
        // VarInt keeps small temperature values short; negative temperatures still encode, but a
        // negative VarInt takes the full five bytes.
        ByteBufCodecs.VAR_INT.encode(buf, v.currentAirTenths);
        ByteBufCodecs.VAR_INT.encode(buf, v.harshSpellRelativeDays);
        ByteBufCodecs.VAR_INT.encode(buf, v.bucketYieldUnitsToday);
        ByteBufCodecs.BOOL.encode(buf, v.surfaceWaterFreezesHere);
        // STRING_UTF8 applies its own maximum length; an empty id is allowed.
        ByteBufCodecs.STRING_UTF8.encode(buf, v.biomeId);
        ByteBufCodecs.VAR_INT.encode(buf, v.biomeFamily);
        ByteBufCodecs.VAR_INT.encode(buf, v.familyMultiplierHundredths);
        ByteBufCodecs.VAR_INT.encode(buf, v.dayWithinSeason);
        ByteBufCodecs.VAR_INT.encode(buf, v.harshSpellStartDay);
        ByteBufCodecs.VAR_INT.encode(buf, v.harshSpellEndDay);
        ByteBufCodecs.BOOL.encode(buf, v.blizzardEligibleHere);
        ByteBufCodecs.BOOL.encode(buf, v.blizzardHappenedThisWinter);
        ByteBufCodecs.VAR_INT.encode(buf, v.nextSeasonCode);
        ByteBufCodecs.VAR_INT.encode(buf, v.coldestTenths);
        // The record years are VarLong to match the long year field; decoding one as a VarInt
        // would shift every field after it.
        ByteBufCodecs.VAR_LONG.encode(buf, v.coldestYear);
        ByteBufCodecs.VAR_INT.encode(buf, v.coldestSeasonCode);
        ByteBufCodecs.VAR_INT.encode(buf, v.hottestTenths);
        ByteBufCodecs.VAR_LONG.encode(buf, v.hottestYear);
        ByteBufCodecs.VAR_INT.encode(buf, v.hottestSeasonCode);
    }

    private static CalendarPayload read(RegistryFriendlyByteBuf buf) {
        // The constructor argument order here must match the record components and the order of
        // the writes in write().
        return new CalendarPayload(
            ByteBufCodecs.VAR_LONG.decode(buf),
            ByteBufCodecs.VAR_INT.decode(buf),
            ByteBufCodecs.BOOL.decode(buf),
            ByteBufCodecs.VAR_INT.decode(buf),
            ByteBufCodecs.VAR_INT.decode(buf),
            ByteBufCodecs.VAR_INT.decode(buf),
            ByteBufCodecs.BOOL.decode(buf),
            ByteBufCodecs.STRING_UTF8.decode(buf),
            ByteBufCodecs.VAR_INT.decode(buf),
            ByteBufCodecs.VAR_INT.decode(buf),
            ByteBufCodecs.VAR_INT.decode(buf),
            ByteBufCodecs.VAR_INT.decode(buf),
            ByteBufCodecs.VAR_INT.decode(buf),
            ByteBufCodecs.BOOL.decode(buf),
            ByteBufCodecs.BOOL.decode(buf),
            ByteBufCodecs.VAR_INT.decode(buf),
            ByteBufCodecs.VAR_INT.decode(buf),
            ByteBufCodecs.VAR_LONG.decode(buf),
            ByteBufCodecs.VAR_INT.decode(buf),
            ByteBufCodecs.VAR_INT.decode(buf),
            ByteBufCodecs.VAR_LONG.decode(buf),
            ByteBufCodecs.VAR_INT.decode(buf));
    }
}
