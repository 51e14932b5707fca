package tv.cylavio.vitals.season.net;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import tv.cylavio.vitals.DktVitals;

/**
 * S2C sync for the current season and a few derived values for the player.
 *
 * Fields:
 * - {@code seasonIndex} / {@code dayWithinSeason} / {@code year} describe
 *   the current date (when {@code hasSeasons} is true).
 * - {@code hasSeasons = false} means the level has no season state; all
 *   other fields are zero then.
 * - {@code waterCurveCharge} is the seasonal bucket yield for the current
 *   day, from {@link tv.cylavio.vitals.block.FilterTuning#seasonalBucketYieldUnits}.
 * - {@code blizzardsPossibleToday}: true when this is winter AND the player
 *   stands in a biome that storms can reach.
 * - {@code blizzardPhaseFraction}: the current blizzard phase from
 *   {@code BlizzardState}, or 0 when the player's biome can't storm.
 */
public record SeasonPayload(int seasonIndex, int dayWithinSeason, long year, boolean hasSeasons,
                             int seasonalOffsetTenths, double waterCurveCharge,
                             boolean blizzardsPossibleToday, float blizzardPhaseFraction)
        implements CustomPacketPayload {
    /**
     * The channel id; the client must register its receiver under the same id.
     */
    public static final CustomPacketPayload.Type<SeasonPayload> TYPE =
            new CustomPacketPayload.Type<>(DktVitals.id("season_sync"));

    /**
     * Wire order follows the composite's field order and must match the record's constructor
     * order. Client and server must share this codec exactly.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SeasonPayload> CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, SeasonPayload::seasonIndex,
                    ByteBufCodecs.VAR_INT, SeasonPayload::dayWithinSeason,
                    ByteBufCodecs.VAR_LONG, SeasonPayload::year,
                    ByteBufCodecs.BOOL, SeasonPayload::hasSeasons,
                    ByteBufCodecs.VAR_INT, SeasonPayload::seasonalOffsetTenths,
                    ByteBufCodecs.DOUBLE, SeasonPayload::waterCurveCharge,
                    ByteBufCodecs.BOOL, SeasonPayload::blizzardsPossibleToday,
                    ByteBufCodecs.FLOAT, SeasonPayload::blizzardPhaseFraction,
                    SeasonPayload::new
            );

    /**
     * Lets the networking layer route this payload to the codec registered for TYPE.
     */
    @Override
    public CustomPacketPayload.Type<SeasonPayload> type() {
        return TYPE;
    }
}
