package tv.cylavio.vitals.season.net;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.biome.Biome;

import tv.cylavio.vitals.config.Tunables;
import tv.cylavio.vitals.menu.CalendarMenu;
import tv.cylavio.vitals.season.BlizzardState;
import tv.cylavio.vitals.season.CalendarTuning;
import tv.cylavio.vitals.season.PlayerRecord;
import tv.cylavio.vitals.season.SeasonState;
import tv.cylavio.vitals.season.SeasonTuning;
import tv.cylavio.vitals.season.WinterBiomes;
import tv.cylavio.vitals.season.WinterSnowGate;
import tv.cylavio.vitals.temperature.TemperatureSampler;
import tv.cylavio.vitals.temperature.TemperatureTuning;

/**
 * Server-side payload pusher. For each player whose open screen is a {@link CalendarMenu},
 * recomputes the payload from their current world + player state on a small interval and
 * ships it.
 */
public final class CalendarNetworking {
    private CalendarNetworking() {}

    /** Fallback push interval when the {@code calendar_push_interval_seconds} config entry is absent. */
    private static final int DEFAULT_PUSH_INTERVAL_TICKS = 20;

    /** Remember which menu each player's screen showed on the previous push so a reopened
     * containerMenu (same type, fresh instance) also triggers an immediate push instead of
     * waiting for the interval gate. */
    private static final Map<UUID, AbstractContainerMenu> LAST_MENU_SEEN = new HashMap<>();
    /**
     * Server tick of each player's last push; absent means the next due check passes at once.
     */
    private static final Map<UUID, Integer> LAST_PUSH_TICK = new HashMap<>();

    public static void register() {
        PayloadTypeRegistry.clientboundPlay().register(CalendarPayload.TYPE, CalendarPayload.CODEC);

        // Every online player is visited each tick, but only those with a calendar menu open get a
        // payload.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                tickPlayer(server, player);
            }
        });

        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            UUID id = handler.getPlayer().getUUID();
            LAST_MENU_SEEN.remove(id);
            LAST_PUSH_TICK.remove(id);
        });
    }

    private static void tickPlayer(MinecraftServer server, ServerPlayer player) {
        UUID id = player.getUUID();
        // Closing the menu clears both maps, so the next open always pushes at once.
        if (!(player.containerMenu instanceof CalendarMenu)) {
            LAST_MENU_SEEN.remove(id);
            LAST_PUSH_TICK.remove(id);
            return;
        }
        AbstractContainerMenu currentMenu = player.containerMenu;
        // Compares by identity: a reopened calendar is a new menu instance and counts as just
        // opened.
        boolean justOpened = LAST_MENU_SEEN.get(id) != currentMenu;
        // Read the interval on every tick rather than caching it.
        int pushIntervalTicks = Tunables.i("calendar_push_interval_seconds", DEFAULT_PUSH_INTERVAL_TICKS);
        Integer lastPushTick = LAST_PUSH_TICK.get(id);
        boolean due = justOpened
            || lastPushTick == null
            || server.getTickCount() - lastPushTick >= pushIntervalTicks;
        if (!due) return;
        // The state is recorded before sending, so the next push is measured from this tick.
        LAST_MENU_SEEN.put(id, currentMenu);
        LAST_PUSH_TICK.put(id, server.getTickCount());
        ServerPlayNetworking.send(player, computePayload(server, player));
    }

    private static CalendarPayload computePayload(MinecraftServer server, ServerPlayer player) {
        // Season and year always come from the overworld; temperature and biome come from the
        // reader's dimension.
        ServerLevel overworld = server.overworld();
        ServerLevel readerLevel = player.level();

        Optional<SeasonTuning.SeasonDay> overworldDay = SeasonState.currentSeasonDay(overworld);
        // Year 0 stands in when the overworld has no year.
        long year = SeasonState.currentYear(overworld).orElse(0L);

        int seasonCode = overworldDay
            .map(d -> d.season.ordinal())
            .orElse(TemperatureTuning.SEASON_NONE);

        // hereHasSeasons reflects the reader's own dimension, not the overworld.
        boolean hereHasSeasons = SeasonState.currentSeasonDay(readerLevel).isPresent();

        BlockPos pos = player.blockPosition();

        // Outdoor air temperature at the reader's position, in tenths of a degree C.
        int currentAirTenths = TemperatureTuning.toTenths(TemperatureSampler.outdoorC(readerLevel, pos));

        String biomeId = biomeIdAt(readerLevel, pos);

        // Season context comes from the overworld's day so a reader in another dimension
        // still gets it. Harsh-spell dates are only filled in for winter and summer.
        int harshSpellRelativeDays = 0;
        // For example, a start day of 10 with a length of 5 gives an end day of 14; the end day is
        // inclusive.
        int harshSpellStartDay = 0, harshSpellEndDay = 0;
        int bucketYieldUnitsToday = 0;
        int dayWithinSeason = 0;
        if (overworldDay.isPresent()) {
            SeasonTuning.SeasonDay day = overworldDay.get();
            dayWithinSeason = day.dayWithinSeason;
            if (day.season == SeasonTuning.Season.WINTER || day.season == SeasonTuning.Season.SUMMER) {
                SeasonTuning.YearCalendar calendar = SeasonTuning.calendarForYear(overworld.getSeed(), year);
                boolean winter = (day.season == SeasonTuning.Season.WINTER);
                int startDay = winter ? calendar.winterPlateauStartDay : calendar.summerPlateauStartDay;
                int lengthDays = winter ? calendar.winterPlateauLengthDays : calendar.summerPlateauLengthDays;
                harshSpellRelativeDays = CalendarTuning.harshSpellRelativeDays(day.dayWithinSeason, startDay, lengthDays);
                harshSpellStartDay = startDay;
                harshSpellEndDay = startDay + lengthDays - 1;
            }
            // Per-day bucket yield, using this year's rolled autumn length.
            int autumnLengthDaysThisYear = SeasonState.autumnLengthDaysThisYear(overworld, day.season);
            // Autumn's length is rolled per year, so the yield curve needs this year's length and
            // not a fixed one.
            bucketYieldUnitsToday = CalendarTuning.bucketYieldUnitsToday(day.season.ordinal(), day.dayWithinSeason, autumnLengthDaysThisYear);
        }

        boolean surfaceWaterFreezesHere = WinterSnowGate.active(readerLevel, biomeId);

        // Per-biome temperature family and its multiplier, resolved server-side from the biome id.
        int biomeFamily = TemperatureTuning.biomeFamily(biomeId);
        int familyMultiplierHundredths = TemperatureTuning.familyMultiplierHundredths(biomeFamily);

        // Blizzard eligibility from the shared {@link WinterBiomes#stormAndSnowReach} classifier.
        boolean blizzardEligibleHere = WinterBiomes.stormAndSnowReach(biomeId);
        boolean blizzardHappenedThisWinter =
            BlizzardState.anchoredYear(overworld) == year && BlizzardState.lastFiredIndex(overworld) != -1;
        int nextSeasonCode = overworldDay
            .map(d -> SeasonTuning.nextSeason(d.season).ordinal())
            .orElse(TemperatureTuning.SEASON_NONE);

        PlayerRecord.Data record = PlayerRecord.get(player);

        return new CalendarPayload(
            year, seasonCode, hereHasSeasons,
            currentAirTenths, harshSpellRelativeDays,
            bucketYieldUnitsToday, surfaceWaterFreezesHere, biomeId, biomeFamily, familyMultiplierHundredths,
            dayWithinSeason, harshSpellStartDay, harshSpellEndDay,
            blizzardEligibleHere, blizzardHappenedThisWinter, nextSeasonCode,
            record.coldestTenths(), record.coldestYear(), record.coldestSeason(),
            record.hottestTenths(), record.hottestYear(), record.hottestSeason());
    }

    private static String biomeIdAt(ServerLevel level, BlockPos pos) {
        Holder<Biome> holder = level.getBiome(pos);
        // An unregistered biome gives "", which the family and winter lookups below still receive.
        return holder.unwrapKey().map(ResourceKey::identifier).map(Object::toString).orElse("");
    }
}
