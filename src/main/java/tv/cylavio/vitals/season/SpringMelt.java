package tv.cylavio.vitals.season;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;

/**
 * Spring thaw of winter snow and ice.
 *
 * {@link #meltChunkOutsideWinter} does nothing outside daylight; in daylight it delegates to
 * {@link WinterSnowBlanket#meltAllGroups} for the chunk.
 *
 * {@link #shouldThawIceOnRandomTick} decides whether ice may thaw on a random tick: never
 * during winter, and otherwise only where the biome is not cold enough to snow.
 */
public final class SpringMelt {
    private SpringMelt() {
    }

    public static void meltChunkOutsideWinter(ServerLevel level, ChunkPos chunkPos) {
        // Outside daylight the melt is skipped entirely, so the next period retries it.
        if (!WinterSnowBlanket.isDaylightNow(level)) {
            return;
        }
        // Outside winter no group is spared for rain, so checkRainSkip is false.
        WinterSnowBlanket.meltAllGroups(level, chunkPos, false);
    }

    /**
     * Ice never thaws in winter; outside winter it thaws only where the biome's
     * {@code coldEnoughToSnow} check fails at this position.
     */
    public static boolean shouldThawIceOnRandomTick(ServerLevel level, BlockPos pos) {
        // Winter blocks the thaw even in biomes too warm to snow.
        if (WinterSnowGate.isWinterNow(level)) {
            return false;
        }
        // coldEnoughToSnow is checked at this exact position, so height changes within the biome
        // affect the result.
        return !level.getBiome(pos).value().coldEnoughToSnow(pos, level.getSeaLevel());
    }
}
