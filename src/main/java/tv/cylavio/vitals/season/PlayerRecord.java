/*
 * Keeps each player's coldest and hottest sampled air temperature, in tenths of a degree, with the
 * year and season code of each. The data is a persistent attachment copied on death. sample
 * compares a reading against both extremes using CalendarTuning and writes a new immutable Data
 * only when an extreme moves; clear restores the starting values.
 */
package tv.cylavio.vitals.season;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.server.level.ServerPlayer;

import tv.cylavio.vitals.DktVitals;

public final class PlayerRecord {
    /**
     * Season code stored while an extreme has not yet been set by a sample.
     */
    public static final int NO_RECORD_SEASON = -1;

    public record Data(
            int coldestTenths,
            long coldestYear,
            int coldestSeason,
            int hottestTenths,
            long hottestYear,
            int hottestSeason
    ) {
        /**
         * Both extremes start at 280 tenths, so the first reading below becomes the coldest and
         * the first reading above becomes the hottest. A reading of exactly 280 sets neither,
         * leaving year 0 and season −1.
         */
        static final Data INITIAL =
                new Data(280, 0L, NO_RECORD_SEASON,
                        280, 0L, NO_RECORD_SEASON);
    }

    /**
     * All six keys are required when decoding, so renaming one stops saved records from loading.
     */
    private static final Codec<Data> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.fieldOf("coldest_tenths").forGetter(Data::coldestTenths),
            Codec.LONG.fieldOf("coldest_year").forGetter(Data::coldestYear),
            Codec.INT.fieldOf("coldest_season").forGetter(Data::coldestSeason),
            Codec.INT.fieldOf("hottest_tenths").forGetter(Data::hottestTenths),
            Codec.LONG.fieldOf("hottest_year").forGetter(Data::hottestYear),
            Codec.INT.fieldOf("hottest_season").forGetter(Data::hottestSeason)
    ).apply(i, Data::new));

    public static final AttachmentType<Data> TEMPERATURE_RECORD = AttachmentRegistry.create(
            DktVitals.id("temperature_record"),
            builder -> builder
                    .initializer(() -> Data.INITIAL)
                    .persistent(CODEC)
                    .copyOnDeath()
    );

    private PlayerRecord() {}

    public static void init() {
        DktVitals.LOGGER.info("[dkt_vitals] player temperature record attachment registered: {} (persistent, copies on death, not synced)", TEMPERATURE_RECORD.identifier());
    }

    public static Data get(ServerPlayer player) {
        return player.getAttachedOrCreate(TEMPERATURE_RECORD);
    }

    /**
     * Given a coldest of 150 and a hottest of 310, a reading of 120 in year 3 replaces only the
     * coldest triple. Once the two extremes are set apart, one reading cannot move both. When
     * neither moves, the method returns without writing.
     */
    public static void sample(ServerPlayer player, int airTenths, long year, int seasonCode) {
        Data current = get(player);
        boolean colder = CalendarTuning.isColderRecord(airTenths, current.coldestTenths());
        boolean hotter = CalendarTuning.isHotterRecord(airTenths, current.hottestTenths());
        if (!colder && !hotter) return;
        Data updated = new Data(colder ? airTenths : current.coldestTenths(),
                colder ? year : current.coldestYear(),
                colder ? seasonCode : current.coldestSeason(),
                hotter ? airTenths : current.hottestTenths(),
                hotter ? year : current.hottestYear(),
                hotter ? seasonCode : current.hottestSeason());
        player.setAttached(TEMPERATURE_RECORD, updated);
    }

    public static void clear(ServerPlayer player) {
        player.setAttached(TEMPERATURE_RECORD, Data.INITIAL);
    }
}
