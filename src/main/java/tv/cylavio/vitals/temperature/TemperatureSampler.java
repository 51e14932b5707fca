package tv.cylavio.vitals.temperature;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;

import tv.cylavio.vitals.season.BlizzardState;
import tv.cylavio.vitals.season.BlizzardTuning;
import tv.cylavio.vitals.season.SeasonState;
import tv.cylavio.vitals.season.WinterBiomes;

/**
 * The source sampler: builds the {@link TemperatureTuning#pipeline} inputs
 * from a position, level, and current state, and returns the target air
 * temperature in whole degrees C.
 */
public final class TemperatureSampler {

    private TemperatureSampler() {
    }

    /** The surface heightmap for depth-in-ground. */
    private static final Heightmap.Types SURFACE_HEIGHTMAP_TYPE =
            Heightmap.Types.MOTION_BLOCKING_NO_LEAVES;

    /**
     * The full pipeline for a player at their standing position.
     */
    public static int sampleC(ServerPlayer player) {
        return sampleAt(player.level(), player.blockPosition(),
                /*outdoor*/ false, player.isInWater(), player.isInPowderSnow);
    }

    /**
     * The same pipeline evaluated OUTDOORS: exposure terms only, at the
     * surface column above the standing position in the overworld.
     */
    public static int outdoorC(ServerLevel level, BlockPos standingPos) {
        return sampleAt(level, standingPos, /*outdoor*/ true, false, false);
    }

    private static int sampleAt(ServerLevel level, BlockPos standingPos,
                                boolean outdoor, boolean inWater, boolean inPowderSnow) {
        // Sampling position: the standing position itself, or for outdoors
        // the surface column above it in the overworld.
        BlockPos pos = outdoor && level.dimension() == Level.OVERWORLD
                ? new BlockPos(standingPos.getX(),
                level.getHeight(SURFACE_HEIGHTMAP_TYPE, standingPos.getX(), standingPos.getZ()),
                standingPos.getZ())
                : standingPos;
        String biomePath = biomeIdAt(level, pos);
        boolean isNight = TemperatureTuning.isNight(level.getOverworldClockTime());
        // Rain and snow come from a single precipitation state.
        int precipitationCode = switch (level.precipitationAt(pos)) {
            case NONE -> TemperatureTuning.PRECIPITATION_NONE;
            case RAIN -> TemperatureTuning.PRECIPITATION_RAIN;
            case SNOW -> TemperatureTuning.PRECIPITATION_SNOW;
        };
        boolean isRaining = TemperatureTuning.isRainingFromPrecipitation(precipitationCode);
        boolean isSnowing = TemperatureTuning.isSnowingFromPrecipitation(precipitationCode);
        boolean isThundering = level.isThundering();
        int yLevel = pos.getY();
        // The outdoor sample treats the sky as visible even when the surface column is covered.
        boolean canSeeSky = outdoor || level.canSeeSky(pos);
        boolean isOverworld = level.dimension() == Level.OVERWORLD;
        // Depth-in-ground is overworld-only; blocks above the surface count as 0.
        int depthInBlocks = 0;
        if (isOverworld) {
            int surfaceY = level.getHeight(SURFACE_HEIGHTMAP_TYPE, pos.getX(), pos.getZ());
            // A surface-column sample has surfaceY equal to its Y, so depth is 0.
            depthInBlocks = Math.max(0, surfaceY - yLevel);
        }
        // The outdoor sample skips local heat/light sources.
        int lightAndFireDelta = outdoor ? 0 : LocalSourceScanner.computeDelta(level, pos);
        int seasonalAirOffset = SeasonState.currentSeasonOffsetTenths(level);
        // Blizzard phases add extra cold, only in overworld biomes the storm
        // and snow reach.
        int stormPedestalC = 0;
        // An empty biome id goes to the lookup as-is, with no special case here.
        if (isOverworld && WinterBiomes.stormAndSnowReach(biomePath)) {
            int phase = BlizzardState.currentPhaseCode(level);
            stormPedestalC = BlizzardTuning.extraColdWholeC(phase);
        }
        return TemperatureTuning.pipeline(biomePath, isNight, isRaining, isThundering, isSnowing,
                yLevel, canSeeSky, isOverworld, inWater, inPowderSnow,
                lightAndFireDelta, seasonalAirOffset, stormPedestalC, depthInBlocks);
    }

    /**
     * The biome's registry id as a string (e.g. "minecraft:desert") for
     * table lookup; empty when the biome has no key.
     */
    private static String biomeIdAt(ServerLevel level, BlockPos pos) {
        Holder<Biome> biome = level.getBiome(pos);
        return biome.unwrapKey()
                .map(ResourceKey::identifier)
                .map(Object::toString)
                .orElse("");
    }
}
