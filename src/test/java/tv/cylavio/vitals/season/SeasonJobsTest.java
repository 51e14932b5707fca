/*
 * Plays the season features through a booted game, driving them only by commands, by moving the
 * overworld clock, by changing weather and by ticking. Helpers set the clock and tick once, so the
 * season is read again. Other helpers pull chat, titles and sounds from the test player's sent
 * packets, and tests clear that list before a step whose output they count. Several tests stop the
 * session and start it again on the same save with TestGame.start(g.stop()), to prove the
 * calendar, titles and chunk sweeps carry across a restart. Clock positions are written as whole
 * days times DAY plus a time of day, where 6000 is daylight and 18000 is night.
 */
package tv.cylavio.vitals.season;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.fabricmc.loader.impl.GameHost;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.clock.WorldClocks;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.saveddata.WeatherData;

import tv.cylavio.vitals.TestGame;
import tv.cylavio.vitals.block.HearthBlock;
import tv.cylavio.vitals.block.HearthLightGuard;
import tv.cylavio.vitals.block.HearthLightTuning;
import tv.cylavio.vitals.block.ModBlocks;
import tv.cylavio.vitals.season.SeasonTuning.Season;
import tv.cylavio.vitals.season.net.AutumnFogOverride;
import tv.cylavio.vitals.temperature.TemperatureSampler;

/** The season jobs J13-J22 played through the booted mod: commands, the overworld clock, weather and ticks. */
class SeasonJobsTest {
    /**
     * Ticks in one Minecraft day: world day n starts at n * DAY.
     */
    private static final long DAY = 24000L;

    /** Sets the overworld clock and runs one tick, so the season is read again. */
    private static void clock(GameHost.Session g, long ticks) {
        g.server.overworld().clockManager().setTotalTicks(BuiltInRegistries.WORLD_CLOCK.getOrThrow(WorldClocks.OVERWORLD), ticks);
        g.tick();
    }

    private static float clockRate(ServerLevel level) {
        // The overworld clock's rate, which j16 compares against day and night lengths.
        return level.clockManager().getRate(BuiltInRegistries.WORLD_CLOCK.getOrThrow(WorldClocks.OVERWORLD));
    }

    private static String lastChat(GameHost.Session g) {
        // Scans a snapshot from the newest packet backwards, so the result is the latest system
        // chat line, or null when none was sent.
        List<Packet<?>> sent = List.copyOf(g.player().connection.sentPackets());
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (sent.get(i) instanceof ClientboundSystemChatPacket chat) return chat.content().getString();
        }
        return null;
    }

    private static List<String> titles(ServerPlayer player) {
        // Every title sent so far, oldest first; tests clear sentPackets first when they want only
        // new titles.
        return player.connection.sentPackets().stream().filter(p -> p instanceof ClientboundSetTitleTextPacket)
                .map(p -> ((ClientboundSetTitleTextPacket) p).text().getString()).toList();
    }

    private static long sounds(ServerPlayer player) {
        // Counts every sound packet, whichever sound it plays.
        return player.connection.sentPackets().stream().filter(p -> p instanceof ClientboundSoundPacket).count();
    }

    private static int winterPlateauDayOfYear(ServerLevel level, long year) {
        SeasonTuning.YearCalendar cal = SeasonTuning.calendarForYear(level.getSeed(), year);
        // Both day numbers count from 1, hence the -1: if winter starts on day 100 and the plateau
        // on its day 5, the plateau starts on day 104 of the year.
        return SeasonTuning.seasonStartDayOfYear(cal, Season.WINTER) + cal.winterPlateauStartDay - 1;
    }

    @Test
    void j13CalendarFollowsTheClockSurvivesARestartAndColdensTheAir() {
        GameHost.Session g = TestGame.start();
        // Later clock values are therefore calendar days counted from world day 0.
        g.tick(); // the first read anchors calendar day zero at world day 0
        ServerLevel level = g.server.overworld();
        BlockPos outside = new BlockPos(0, 64, 0);
        // Day index 164 is day 20 of year 1 in a 144-day year, taken at daylight, where the season
        // offset is zero.
        clock(g, (144 + 20) * DAY + 6000);
        assertEquals(1L, SeasonState.currentYear(level).orElseThrow());
        assertEquals(0, SeasonState.currentSeasonOffsetTenths(level));
        // Taken as the baseline for the colder reading at the winter peak.
        int neutralC = TemperatureSampler.outdoorC(level, outside);

        SeasonTuning.YearCalendar cal = SeasonTuning.calendarForYear(level.getSeed(), 1);
        // World day 144 + d - 1 is day d of year 1, so this lands on the first plateau day, where
        // the offset equals WINTER_PEAK_TENTHS.
        clock(g, (144 + winterPlateauDayOfYear(level, 1) - 1) * DAY + 6000);
        g.command("/season");
        assertEquals("winter day " + cal.winterPlateauStartDay, lastChat(g));
        assertEquals(SeasonCurve.WINTER_PEAK_TENTHS, SeasonState.currentSeasonOffsetTenths(level));
        assertTrue(TemperatureSampler.outdoorC(level, outside) < neutralC);

        // Restarts on the same save; the reply and the year must come back without the clock being
        // set again.
        g = TestGame.start(g.stop());
        g.tick();
        g.command("/season");
        assertEquals("winter day " + cal.winterPlateauStartDay, lastChat(g));
        assertEquals(1L, SeasonState.currentYear(g.server.overworld()).orElseThrow());
    }

    @Test
    void j14SeasonCommandRepliesAndActs() {
        GameHost.Session g = TestGame.start();
        ServerLevel level = g.server.overworld();
        g.tick();
        // Sets the calendar to the first day of autumn, where the fog override is accepted.
        g.command("/season set autumn");
        assertEquals("Set autumn day 1", lastChat(g));
        g.command("/season fog on");
        assertEquals("Fog set to on.", lastChat(g));
        g.command("/season skip");
        assertEquals("Skipped to winter day 1", lastChat(g));
        g.command("/season fog off");
        // Outside autumn the fog command is refused, and the mode set in autumn stays ON.
        assertEquals("Fog only works in autumn.", lastChat(g));
        assertEquals(AutumnFogOverride.Mode.ON, AutumnFogOverride.get());

        g.command("/season blizzard start");
        // Starting a blizzard goes straight into the warning phase, with no tick needed.
        assertEquals(BlizzardTuning.PHASE_WARNING, BlizzardState.currentPhaseCode(level));
        g.command("/season blizzard stop");
        assertEquals("Blizzard stopped and its schedule cleared.", lastChat(g));
        // Stopping the storm returns the phase to none at once.
        assertEquals(BlizzardTuning.PHASE_NONE, BlizzardState.currentPhaseCode(level));

        g.command("/season skip");
        // Skipping from winter rolls into spring of the next year, year 1.
        assertEquals("Skipped to spring day 1", lastChat(g));
        assertEquals(1L, SeasonState.currentYear(level).orElseThrow());

        // Gives the player a record with a season set, so the clear has something to reset.
        PlayerRecord.sample(g.player(), 100, 1, Season.SPRING.ordinal());
        g.command("/season record clear Tester");
        assertEquals("Cleared temperature record for Tester.", lastChat(g));
        assertEquals(PlayerRecord.NO_RECORD_SEASON, PlayerRecord.get(g.player()).coldestSeason());
    }

    @Test
    void j15TitlesAndHornOnChangeDayTheDayBeforeAndOnReturn() {
        GameHost.Session g = TestGame.start();
        ServerPlayer player = g.player();
        ServerLevel level = g.server.overworld();
        // Within the first 101 ticks, the only title sent is the spring greeting.
        g.tick(101);
        assertEquals(List.of("It is Spring"), titles(player));

        int springDays = SeasonTuning.calendarForYear(level.getSeed(), 0).springLengthDays;
        player.connection.sentPackets().clear();
        // The last day of spring, at daylight: the next season is announced the day before.
        clock(g, (springDays - 1) * DAY + 6000);
        g.tick(40);
        assertEquals(1, titles(player).size());
        assertTrue(titles(player).get(0).startsWith("Summer"));
        // The day-before announcement plays no horn.
        assertEquals(0, sounds(player));

        player.connection.sentPackets().clear();
        // The first tick of summer: title, subtitle, a chat line joining the two with " -- ", and
        // the goat horn sound.
        clock(g, springDays * DAY);
        assertEquals(1, titles(player).size());
        assertTrue(player.connection.sentPackets().stream().anyMatch(p -> p instanceof ClientboundSetSubtitleTextPacket s
                && s.text().getString().equals("Drink often in the heat")));
        assertEquals(titles(player).get(0) + " -- Drink often in the heat", lastChat(g));
        assertTrue(player.connection.sentPackets().stream().anyMatch(p -> p instanceof ClientboundSoundPacket s
                && s.sound().value().location().getPath().equals("item.goat_horn.sound.5")));

        // After a restart at day springDays + 40, the player is greeted only with the current
        // season, autumn, with no announcement for the days that were skipped.
        g = TestGame.start(g.stop());
        clock(g, (springDays + 40) * DAY);
        g.tick(100);
        assertEquals(List.of("It is Autumn"), titles(g.player()));
    }

    @Test
    void j16ClockRateFollowsTheSeasonsDayLength() {
        GameHost.Session g = TestGame.start();
        ServerLevel level = g.server.overworld();
        g.tick();
        // The start of the winter plateau; 6000 ticks in is day and 18000 is night.
        long plateau = (winterPlateauDayOfYear(level, 0) - 1) * DAY;
        clock(g, plateau + 6000);
        // Daylight and night each last 10 minutes in the vanilla day, so the rate is 10 divided by
        // the season's minutes: 10/6 speeds up the short winter day.
        assertEquals(10f / 6f, clockRate(level), 1e-6); // a 6-minute winter day
        clock(g, plateau + 18000);
        // At night the rate is 10/14, so the longer night runs slower.
        assertEquals(10f / 14f, clockRate(level), 1e-6); // and a 14-minute night
    }

    @Test
    void j17NewDrySpellIsScaledBySpringsRainMultiplier() {
        GameHost.Session g = TestGame.start();
        WeatherData weather = g.server.overworld().getWeatherData();
        g.tick();
        weather.setRaining(true);
        // A rain time of 1 makes the next tick end the rain and start a dry spell.
        weather.setRainTime(1);
        g.tick(); // the rain ends
        weather.setRainTime(1001); // the new dry spell: 1000 ticks once this tick counts it down
        g.tick();
        // A 1000-tick dry spell read back as 500 shows spring's multiplier halving it.
        assertEquals(500, weather.getRainTime());
    }

    @Test
    void j18WinterBlizzardWarnsRainsAndEnds() {
        GameHost.Session g = TestGame.start();
        ServerLevel level = g.server.overworld();
        g.tick();
        g.command("/season set winter");
        // Uses winter's length and the seeded storm count for year 0, the same values the
        // scheduler divides winter by.
        int winterDays = SeasonState.winterLengthDaysThisYear(level, Season.WINTER);
        int storms = BlizzardTuning.stormCountForWinter(level.getSeed(), 0, winterDays);
        // Late in the second slice, whose storm (4728 ticks here) is due and short.
        clock(g, BlizzardTuning.sliceBoundarySkyTick(winterDays, storms, 2) - 1);
        g.tick(40);
        assertEquals(BlizzardTuning.PHASE_WARNING, BlizzardState.currentPhaseCode(level));
        // The storm that fired is the one at index 1.
        assertEquals(1, BlizzardState.lastFiredIndex(level));
        // Title "Blizzard" is among the player's titles during the warning.
        assertTrue(titles(g.player()).contains("Blizzard"));

        g.tick(1200);
        // Another 1200 ticks brings full force, with rain switched on.
        assertEquals(BlizzardTuning.PHASE_FULL_FORCE, BlizzardState.currentPhaseCode(level));
        assertTrue(level.getWeatherData().isRaining());
        // Ticks until the storm ends, capped at 6000, so a storm that never ends fails the
        // assertions below and does not hang the test.
        for (int i = 0; i < 6000 && BlizzardState.currentPhaseCode(level) != BlizzardTuning.PHASE_NONE; i++) g.tick();
        g.tick(20);
        assertEquals(BlizzardTuning.PHASE_NONE, BlizzardState.currentPhaseCode(level));
        // Once the storm is over, rain is off as well.
        assertFalse(level.getWeatherData().isRaining());
    }

    /** Puts three snow layers on stone in the ticking chunk whose melt turn comes first, runs to it and returns the cell. */
    private static BlockState snowAfterNextMelt(GameHost.Session g, int period) {
        ServerLevel level = g.server.overworld();
        clock(g, 6000); // daylight on the same day
        ChunkPos first = null;
        int wait = period;
        for (int cx = -2; cx <= 2; cx++) {
            for (int cz = -2; cz <= 2; cz++) {
                // The ticks until this chunk's melt turn: floorMod gives 0 to period - 1, so t + w
                // + 1 always matches the phase modulo the period. With period 4800, phase 100 and
                // time 50, this is 49.
                int w = (int) Math.floorMod(WinterSnowTuning.phaseFor(cx, cz, period) - level.getGameTime() - 1, (long) period);
                // Every w is below the starting wait of period, so the first chunk checked is
                // always taken and first is never null.
                if (w < wait) {
                    wait = w;
                    first = new ChunkPos(cx, cz);
                }
            }
        }
        // Three blocks into the chosen chunk, with stone set underneath so the layers rest on a
        // solid block.
        BlockPos pos = new BlockPos(first.getMinBlockX() + 3, 64, first.getMinBlockZ() + 3);
        level.setBlockAndUpdate(pos.below(), Blocks.STONE.defaultBlockState());
        level.setBlockAndUpdate(pos, Blocks.SNOW.defaultBlockState().setValue(BlockStateProperties.LAYERS, 3));
        // After wait + 1 ticks the game time has reached the chunk's phase.
        g.tick(wait + 1);
        return level.getBlockState(pos);
    }

    @Test
    void j19WinterRainLaysSnowAndFreezesShoresAndSnowMeltsByDay() {
        GameHost.Session g = TestGame.start();
        ServerLevel level = g.server.overworld();
        g.tick();
        g.command("/season set winter");
        clock(g, 6000);
        level.getWeatherData().setRaining(true);
        level.getWeatherData().setRainTime(100000);
        // The player's chunk: stone on odd x, water on even x, so every water cell has a shore.
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                level.setBlockAndUpdate(new BlockPos(x, 63, z), (x % 2 == 0 ? Blocks.WATER : Blocks.STONE).defaultBlockState());
            }
        }
        // One growth period of rain lays a single snow layer on stone, here at odd x = 5.
        g.tick(WinterSnowTuning.GROWTH_PERIOD_TICKS);
        assertEquals(1, level.getBlockState(new BlockPos(5, 64, 5)).getValue(BlockStateProperties.LAYERS));
        int ice = 0;
        // Only the even-x water columns are checked for ice.
        for (int x = 0; x < 16; x += 2) {
            for (int z = 0; z < 16; z++) {
                if (level.getBlockState(new BlockPos(x, 63, z)).is(Blocks.ICE)) ice++;
            }
        }
        assertTrue(ice > 0);

        // Rain is stopped first, so no new snow builds up while the melt is watched.
        level.getWeatherData().setRaining(false);
        // Winter's melt period is 4800 ticks; after one turn by day, all three layers are gone.
        assertTrue(snowAfterNextMelt(g, 4800).isAir());
        g.command("/season set spring");
        // In spring the period is 1200 ticks, with the same result.
        assertTrue(snowAfterNextMelt(g, 1200).isAir());
    }

    @Test
    void j20LeftoverSnowAndIceAreSweptOnTheFirstDayOfSummer() {
        GameHost.Session g = TestGame.start();
        ServerLevel level = g.server.overworld();
        g.tick();
        g.command("/season set winter");
        clock(g, 18000); // night: no melt wave, only the sweep
        BlockPos ground = new BlockPos(20, 63, 20);
        level.setBlockAndUpdate(ground, Blocks.ICE.defaultBlockState());
        level.setBlockAndUpdate(ground.above(), Blocks.SNOW_BLOCK.defaultBlockState());
        level.setBlockAndUpdate(ground.above(2), Blocks.SNOW.defaultBlockState().setValue(BlockStateProperties.LAYERS, 4));
        // The first day of summer sweeps the column: ice becomes water, and the snow block and the
        // layers become air.
        g.command("/season set summer");
        g.tick(30);
        assertTrue(level.getBlockState(ground).is(Blocks.WATER));
        assertTrue(level.getBlockState(ground.above()).isAir());
        assertTrue(level.getBlockState(ground.above(2)).isAir());
    }

    @Test
    void j20SnowAndIceLeftInASavedChunkAreSweptWhenItLoadsAgain() {
        GameHost.Session g = TestGame.start();
        g.tick();
        g.command("/season set winter");
        g.tick(30); // the chunks queued on the first load drain in winter, sweeping nothing
        BlockPos ground = new BlockPos(20, 63, 20);
        g.server.overworld().setBlockAndUpdate(ground, Blocks.ICE.defaultBlockState());
        g.server.overworld().setBlockAndUpdate(ground.above(), Blocks.SNOW_BLOCK.defaultBlockState());
        g.command("/season set autumn");
        // Rounds down to the start of the current day, then adds 18000 to reach night.
        clock(g, g.server.overworld().getOverworldClockTime() / DAY * DAY + 18000); // night: no melt wave
        g.tick(30);
        assertTrue(g.server.overworld().getBlockState(ground).is(Blocks.ICE), "nothing sweeps a chunk that stays loaded");

        // On restart the chunk loads again during autumn, and the queued sweep clears it.
        g = TestGame.start(g.stop());
        g.tick(30);
        ServerLevel level = g.server.overworld();
        assertTrue(level.getBlockState(ground).is(Blocks.WATER));
        assertTrue(level.getBlockState(ground.above()).isAir());
    }

    private static int pumpkinsDroppedBreaking(GameHost.Session g, BlockPos pos) {
        ServerLevel level = g.server.overworld();
        // Clears the existing item entities, so the sum counts only this break's drops.
        level.getAllEntities().removeIf(e -> e instanceof ItemEntity);
        level.setBlockAndUpdate(pos, Blocks.PUMPKIN.defaultBlockState());
        // Breaks the block as the player would, so the player's loot rules apply.
        g.player().gameMode.destroyBlock(pos);
        return level.getAllEntities().stream().filter(e -> e instanceof ItemEntity item && item.getItem().is(Items.PUMPKIN))
                .mapToInt(e -> ((ItemEntity) e).getItem().getCount()).sum();
    }

    @Test
    void j21AutumnMultipliesListedLoot() {
        GameHost.Session g = TestGame.start();
        g.tick();
        BlockPos pos = new BlockPos(2, 64, 2);
        // Outside autumn a pumpkin drops exactly one.
        assertEquals(1, pumpkinsDroppedBreaking(g, pos));
        g.command("/season set autumn");
        int autumn = pumpkinsDroppedBreaking(g, pos);
        // The autumn count varies from one break to the next, so the test accepts any count from 2
        // to 6.
        assertTrue(autumn >= 2 && autumn <= 6, "autumn pumpkins " + autumn);
    }

    @Test
    void j22MixinLogicFollowsTheSeasonAndHearths() {
        GameHost.Session g = TestGame.start();
        ServerLevel level = g.server.overworld();
        g.tick();
        BlockPos ice = new BlockPos(4, 64, 4);
        BlockPos snowyIce = new BlockPos(40, 64, 40);
        // Sets only this position to snowy plains; the ice at (4, 64, 4) keeps the default biome.
        level.setBiome(snowyIce, Biomes.SNOWY_PLAINS);
        // Spring, day 1.
        assertTrue(SpringMelt.shouldThawIceOnRandomTick(level, ice));
        assertFalse(SpringMelt.shouldThawIceOnRandomTick(level, snowyIce));
        // Spring triples in-love time (600 to 1800) and cuts divided timers to a third (6000 to
        // 2000).
        assertEquals(1800, SpringBreedingHelper.inLoveTicks(level, 600));
        assertEquals(2000, SpringBreedingHelper.dividedTicks(level, 6000));
        assertEquals(1, SeasonGrowthHelper.extraSteps(level, level.getRandom()));
        // Spring adds one growth step and gives a wool divisor of 1000.
        assertEquals(1000, WoolRegrowthHelper.adultEatDivisor(level));

        g.command("/season set autumn");
        // Autumn halves the divisor to 500 and removes spring's breeding and growth bonuses.
        assertEquals(500, WoolRegrowthHelper.adultEatDivisor(level));
        assertEquals(600, SpringBreedingHelper.inLoveTicks(level, 600));
        assertEquals(0, SeasonGrowthHelper.extraSteps(level, level.getRandom()));

        g.command("/season set winter");
        // In winter, ice no longer thaws on a random tick.
        assertFalse(SpringMelt.shouldThawIceOnRandomTick(level, ice));
        // The hearth sits 3 blocks east of the ice.
        BlockPos hearth = ice.offset(3, 0, 0);
        level.setBlockAndUpdate(hearth, ModBlocks.HEARTH_TIER1.defaultBlockState());
        // An unlit hearth does not count, even within the scan radius.
        assertFalse(HearthLightGuard.litHearthNear(level, ice, HearthLightTuning.HEARTH_SCAN_RADIUS));
        level.setBlockAndUpdate(hearth, ModBlocks.HEARTH_TIER1.defaultBlockState().setValue(HearthBlock.LIT, true));
        // The same hearth once lit is found from the ice position.
        assertTrue(HearthLightGuard.litHearthNear(level, ice, HearthLightTuning.HEARTH_SCAN_RADIUS));
    }
}
