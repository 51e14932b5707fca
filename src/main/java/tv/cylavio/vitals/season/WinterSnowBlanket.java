package tv.cylavio.vitals.season;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.clock.ServerClockManager;
import net.minecraft.world.clock.WorldClocks;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.AttachedStemBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.LeafLitterBlock;
import net.minecraft.world.level.block.NetherWartBlock;
import net.minecraft.world.level.block.PitcherCropBlock;
import net.minecraft.world.level.block.StemBlock;
import net.minecraft.world.level.block.VegetationBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Winter snow-blanket lifecycle, driven once per chunk tick.
 *
 * <ul>
 *   <li><b>Freeze</b> (every winter call): freeze attempts on random water
 *       surfaces of the chunk in eligible biomes.</li>
 *   <li><b>Growth</b> (every 400 ticks in winter, while raining): grows snow
 *       on each 4×4 group whose surface biome is eligible.</li>
 *   <li><b>Melt</b> (every 1200 ticks outside winter, 4800 inside winter):
 *       <ul>
 *         <li>Winter: melts only in daylight, and while it rains spares the
 *             groups whose biome is storm-and-snow-reachable.</li>
 *         <li>Outside winter: delegated to {@link SpringMelt}.</li>
 *       </ul></li>
 * </ul>
 */
public final class WinterSnowBlanket {

    /** Static-only helper class. */
    private WinterSnowBlanket() {}

    /** Per-chunk tick entry point. */
    public static void onChunkTick(ServerLevel level, LevelChunk chunk) {
        // Winter is read once per call, so freeze, growth and the choice of melt path all agree
        // even if the season flips mid-tick.
        boolean winter = WinterSnowGate.isWinterNow(level);
        ChunkPos chunkPos = chunk.getPos();
        long gameTime = level.getGameTime();

        // Freeze and growth only run in winter.
        if (winter) {
            freezeChunkEveryTick(level, chunkPos);
            // Each chunk gets its own phase within the 400-tick period, which spreads growth work
            // across ticks instead of running every chunk on the same tick.
            int growthPhase = WinterSnowTuning.phaseFor(
                chunkPos.x(),
                chunkPos.z(),
                WinterSnowTuning.GROWTH_PERIOD_TICKS
            );
            boolean growthDue = WinterSnowTuning.isDue(
                gameTime,
                growthPhase,
                WinterSnowTuning.GROWTH_PERIOD_TICKS
            );
            if (growthDue) {
                // A max snow accumulation height of 0 disables growth.
                boolean isSnowing = level.isRaining();
                int maxSnowAccumulationHeight = level.getGameRules().get(GameRules.MAX_SNOW_ACCUMULATION_HEIGHT);
                // isRaining stands in for snowing here; the per-column siting checks in growColumn
                // decide where snow actually lands.
                if (isSnowing && maxSnowAccumulationHeight != 0) {
                    growChunk(level, chunkPos);
                }
            }
        }

        // Melt: slower cadence in winter, each chunk on its own phase.
        int meltPeriod = winter
            ? WinterSnowTuning.MELT_PERIOD_TICKS
            : SpringMeltTuning.SPRING_MELT_PERIOD_TICKS;
        // The phase is recomputed with the current period, so a chunk's melt slot can shift when
        // winter starts or ends.
        int meltPhase = WinterSnowTuning.phaseFor(chunkPos.x(), chunkPos.z(), meltPeriod);
        boolean meltDue = WinterSnowTuning.isDue(gameTime, meltPhase, meltPeriod);
        if (!meltDue) return;

        // Chunks with no snow anywhere have nothing to melt.
        if (chunkHasNoSnowAtAll(chunk)) return;

        if (winter) {
            meltChunk(level, chunkPos);
        } else {
            SpringMelt.meltChunkOutsideWinter(level, chunkPos);
        }
    }

    /**
     * True when no section of the chunk may contain snow layers or snow
     * blocks.
     */
    private static boolean chunkHasNoSnowAtAll(LevelChunk chunk) {
        for (LevelChunkSection section : chunk.getSections()) {
            if (section.maybeHas((BlockState state) -> state.is(Blocks.SNOW) || state.is(Blocks.SNOW_BLOCK))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Walks the chunk's 4×4 group lattice and grows one snow step on each
     * eligible group; an active blizzard grows 8 layers per step instead of 1.
     */
    private static void growChunk(ServerLevel level, ChunkPos chunkPos) {
        int minX = chunkPos.getMinBlockX();
        int minZ = chunkPos.getMinBlockZ();
        // Phase code 2 is treated as the blizzard phase; 8 layers is one full block per growth
        // step.
        int growthLayers = BlizzardState.currentPhaseCode(level) == BlizzardTuning.PHASE_FULL_FORCE
            ? WinterSnowTuning.STORM_GROWTH_LAYERS
            : WinterSnowTuning.ORDINARY_GROWTH_LAYERS;
        // 4 groups of 4 columns on each axis cover all 16×16 columns of the chunk exactly once.
        for (int gx = 0; gx < WinterSnowTuning.GROUPS_PER_CHUNK_AXIS; gx++) {
            for (int gz = 0; gz < WinterSnowTuning.GROUPS_PER_CHUNK_AXIS; gz++) {
                if (groupEligibleForSnow(level, minX, minZ, gx, gz)) {
                    growGroup(level, minX, minZ, gx, gz, growthLayers);
                }
            }
        }
    }

    /**
     * Whether the storm-and-snow rule reaches one 4×4 group, sampled at the
     * group's sample column on the surface.
     */
    private static boolean groupEligibleForSnow(
        ServerLevel level,
        int minX,
        int minZ,
        int gx,
        int gz
    ) {
        String biomeId = biomeIdAtGroupSurface(level, minX, minZ, gx, gz);
        return WinterBiomes.stormAndSnowReach(biomeId);
    }

    /**
     * Biome at a group's sample column, on the MOTION_BLOCKING surface.
     */
    private static String biomeIdAtGroupSurface(
        ServerLevel level,
        int minX,
        int minZ,
        int gx,
        int gz
    ) {
        int sampleX = minX + WinterSnowTuning.groupSampleColumnOffset(gx);
        int sampleZ = minZ + WinterSnowTuning.groupSampleColumnOffset(gz);
        // The Y value is only a hint, since getHeightmapPos replaces it with the surface height
        // for that column.
        BlockPos columnHint = new BlockPos(sampleX, level.getMinY(), sampleZ);
        BlockPos surfacePos = level.getHeightmapPos(
            Heightmap.Types.MOTION_BLOCKING,
            columnHint
        );
        return WinterSnowGate.biomeIdAt(level, surfacePos);
    }

    /** Applies one growth step to every column in one 4×4 group. */
    private static void growGroup(
        ServerLevel level,
        int minX,
        int minZ,
        int gx,
        int gz,
        int growthLayers
    ) {
        int baseX = minX + gx * WinterSnowTuning.GROUP_SIZE_COLUMNS;
        int baseZ = minZ + gz * WinterSnowTuning.GROUP_SIZE_COLUMNS;
        for (int dx = 0; dx < WinterSnowTuning.GROUP_SIZE_COLUMNS; dx++) {
            for (int dz = 0; dz < WinterSnowTuning.GROUP_SIZE_COLUMNS; dz++) {
                growColumn(level, baseX + dx, baseZ + dz, growthLayers);
            }
        }
    }

    /**
     * Grows one step of snow on a column:
     * <ul>
     *   <li>leaf litter on top is replaced by a single snow layer;</li>
     *   <li>a roofable plant on top is handled by {@link #growPlantRoof};</li>
     *   <li>an empty cell above leaves gets a single snow layer;</li>
     *   <li>otherwise the pile grows by {@code growthLayers}, up to 8 blocks,
     *       counting a roofable plant beneath the pile as part of it.</li>
     * </ul>
     */
    private static void growColumn(ServerLevel level, int x, int z, int growthLayers) {
        BlockPos columnHint = new BlockPos(x, level.getMinY(), z);
        BlockPos topPos = level.getHeightmapPos(
            Heightmap.Types.MOTION_BLOCKING,
            columnHint
        );
        // cold biomes are left to vanilla snowfall
        if (level.getBiome(topPos).value().coldEnoughToSnow(topPos, level.getSeaLevel())) return;
        BlockState topState = level.getBlockState(topPos);
        // Leaf litter is checked before roofable plants because isRoofablePlant excludes it, and
        // it needs its own replacement path.
        if (topState.getBlock() instanceof LeafLitterBlock) {
            growBuriedLitterColumn(level, topPos, topState);
            return;
        }
        if (isRoofablePlant(topState.getBlock())) {
            growPlantRoof(level, topPos, topState);
            return;
        }
        BlockPos belowPos = topPos.below();
        BlockState belowState = level.getBlockState(belowPos);
        // Leaves sit below the MOTION_BLOCKING surface cell, so a pile over leaves is capped at
        // one layer and never stacks.
        if (belowState.is(BlockTags.LEAVES)) {
            growLeavesColumn(level, topPos, topState);
            return;
        }
        int topLayers = topState.is(Blocks.SNOW)
            ? topState.getValue(BlockStateProperties.LAYERS)
            : 0;
        int blocksBelow = countSnowBlocksBelow(level, belowPos);
        // a roofable plant under the pile counts towards its height; nothing
        // is written for it
        int effectiveBlocksBelow = blocksBelow + roofedPlantCellsBelow(level, belowPos, blocksBelow);
        // A pile already 8 cells high, counting a plant beneath it, is full; growth stops there.
        if (effectiveBlocksBelow >= WinterSnowTuning.MAX_SNOW_BLOCKS) return;
        if (!WinterSnowGate.snowConditionsMinusTemperature(level, topPos)) return;
        WinterSnowTuning.GrowthResult result = WinterSnowTuning.growthResult(
            effectiveBlocksBelow,
            topLayers,
            growthLayers,
            WinterSnowTuning.MAX_SNOW_BLOCKS
        );
        // effectiveBlocksBelow counts plant cells, so with a plant beneath, cell positions above
        // belowPos are offset by those plant cells rather than by real snow blocks.
        applyGrowth(level, belowPos, effectiveBlocksBelow, topLayers, result);
    }

    /**
     * Writes a growth result back into the column, cell by cell upward from
     * the current top cell, pushing entities out of the new snow.
     */
    private static void applyGrowth(
        ServerLevel level,
        BlockPos belowPos,
        int blocksBeforeGrowth,
        int topLayersBefore,
        WinterSnowTuning.GrowthResult result
    ) {
        // The loop runs up to and including result.blocks(), because that index is the new partial
        // top cell above the full blocks.
        for (int cell = blocksBeforeGrowth; cell <= result.blocks(); cell++) {
            // Only the starting cell may already hold layers; every cell above it starts empty.
            int before = cell == blocksBeforeGrowth ? topLayersBefore : 0;
            int after = WinterSnowTuning.cellLayersAfterGrowth(cell, result);
            // Unchanged cells are skipped to avoid useless block updates and entity pushes.
            if (before == after) continue;
            BlockPos pos = belowPos.above(cell - blocksBeforeGrowth + 1);
            BlockState oldState = level.getBlockState(pos);
            BlockState newState = after == 0
                ? Blocks.AIR.defaultBlockState()
                : after == WinterSnowTuning.LAYERS_PER_BLOCK
                    ? Blocks.SNOW_BLOCK.defaultBlockState()
                    : Blocks.SNOW.defaultBlockState().setValue(
                        BlockStateProperties.LAYERS,
                        after
                    );
            // Entities are pushed up before the block is written, so the new snow does not trap
            // them.
            Block.pushEntitiesUp(oldState, newState, level, pos);
            level.setBlockAndUpdate(pos, newState);
        }
    }

    /**
     * Replaces leaf litter on top of a column with a single snow layer where
     * snow could sit there.
     */
    private static void growBuriedLitterColumn(
        ServerLevel level,
        BlockPos topPos,
        BlockState topState
    ) {
        // This uses the occupant-ignoring check because the cell still holds litter, which the
        // full snow check would reject.
        if (!WinterSnowGate.snowSitingIgnoringOccupant(level, topPos)) return;
        BlockState oneLayer = Blocks.SNOW.defaultBlockState()
            .setValue(BlockStateProperties.LAYERS, 1);
        Block.pushEntitiesUp(topState, oneLayer, level, topPos);
        level.setBlockAndUpdate(topPos, oneLayer);
    }

    /**
     * Puts a single snow layer into an empty cell above leaves.
     */
    private static void growLeavesColumn(
        ServerLevel level,
        BlockPos topPos,
        BlockState topState
    ) {
        // Only an empty cell is filled; anything else above leaves is left untouched.
        if (!topState.isAir()) return;
        if (!WinterSnowGate.snowConditionsMinusTemperature(level, topPos)) return;
        BlockState oneLayer = Blocks.SNOW.defaultBlockState()
            .setValue(BlockStateProperties.LAYERS, 1);
        Block.pushEntitiesUp(topState, oneLayer, level, topPos);
        level.setBlockAndUpdate(topPos, oneLayer);
    }

    /**
     * Counts consecutive snow blocks downward from {@code belowPos}, up to 8.
     */
    static int countSnowBlocksBelow(ServerLevel level, BlockPos belowPos) {
        int count = 0;
        BlockPos.MutableBlockPos cursor = belowPos.mutable();
        // The cap of 8 matches the maximum pile height and limits how far the loop reads downward.
        while (
            count < WinterSnowTuning.MAX_SNOW_BLOCKS
                && level.getBlockState(cursor).is(Blocks.SNOW_BLOCK)
        ) {
            count++;
            cursor.move(Direction.DOWN);
        }
        return count;
    }

    /**
     * Cells a roofable plant directly beneath the snow blocks counts as: 2
     * for a double-tall plant, 1 otherwise, 0 when there is no such plant.
     */
    private static int roofedPlantCellsBelow(ServerLevel level, BlockPos belowPos, int blocksBelow) {
        BlockPos groundCandidate = belowPos.below(blocksBelow);
        BlockState groundState = level.getBlockState(groundCandidate);
        if (!isRoofablePlant(groundState.getBlock())) return 0;
        // Any state with a double-block-half property counts as two cells, whichever half sits at
        // groundCandidate.
        return groundState.hasProperty(BlockStateProperties.DOUBLE_BLOCK_HALF) ? 2 : 1;
    }

    /**
     * Roofable = every {@link VegetationBlock} except crops, stems, attached
     * stems, pitcher crops, nether wart and leaf litter.
     */
    static boolean isRoofablePlant(Block block) {
        if (!(block instanceof VegetationBlock)) return false;
        return !(block instanceof CropBlock)
            && !(block instanceof StemBlock)
            && !(block instanceof AttachedStemBlock)
            && !(block instanceof PitcherCropBlock)
            && !(block instanceof NetherWartBlock)
            && !(block instanceof LeafLitterBlock);
    }

    /**
     * Roofs a roofable plant with a snow block: the empty cell above the
     * plant becomes snow when a horizontal neighbour's snow reaches at least
     * that height and the cell's block light is below 10.
     */
    private static void growPlantRoof(
        ServerLevel level,
        BlockPos plantTopPos,
        BlockState plantState
    ) {
        // the roof goes above the upper half of a double-tall plant
        int roofOffset = 1;
        if (plantState.hasProperty(BlockStateProperties.DOUBLE_BLOCK_HALF)) {
            boolean isUpperHalf = plantState.getValue(BlockStateProperties.DOUBLE_BLOCK_HALF)
                == DoubleBlockHalf.UPPER;
            // From the lower half, the roof is two cells up so that it clears the upper half.
            // Example: a lower half at y=64 gives a roof at y=66.
            roofOffset = isUpperHalf ? 1 : 2;
        }
        BlockPos roofPos = plantTopPos.above(roofOffset);
        if (!level.getBlockState(roofPos).isAir()) return;
        int roofCellY = roofPos.getY();
        boolean anyNeighbourSnowReachesRoof = false;
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            BlockPos neighbourColumn = plantTopPos.relative(direction);
            // Unloaded neighbours are skipped so that this check never loads chunks.
            if (!level.isLoaded(neighbourColumn)) continue;
            BlockPos neighbourTop = level.getHeightmapPos(
                Heightmap.Types.MOTION_BLOCKING,
                neighbourColumn
            );
            BlockState neighbourTopState = level.getBlockState(neighbourTop);
            boolean neighbourHasSnowTop;
            int neighbourSnowTopY;
            if (neighbourTopState.is(Blocks.SNOW)) {
                neighbourHasSnowTop = true;
                neighbourSnowTopY = neighbourTop.getY();
            } else if (
                neighbourTopState.isAir()
                    && level.getBlockState(neighbourTop.below()).is(Blocks.SNOW_BLOCK)
            ) {
                neighbourHasSnowTop = true;
                // An air surface over a snow block means the block itself is the top snow cell,
                // one below the surface.
                neighbourSnowTopY = neighbourTop.getY() - 1;
            } else {
                neighbourHasSnowTop = false;
                neighbourSnowTopY = Integer.MIN_VALUE;
            }
            // the neighbour's top snow cell must be at or above the roof cell
            if (neighbourHasSnowTop && neighbourSnowTopY >= roofCellY) {
                anyNeighbourSnowReachesRoof = true;
                break;
            }
        }
        if (!anyNeighbourSnowReachesRoof) return;
        // The roof uses the same light limit of 10 as the snow siting checks.
        if (level.getBrightness(LightLayer.BLOCK, roofPos) >= 10) return;
        BlockState oldRoofState = level.getBlockState(roofPos);
        BlockState snowBlock = Blocks.SNOW_BLOCK.defaultBlockState();
        Block.pushEntitiesUp(oldRoofState, snowBlock, level, roofPos);
        level.setBlockAndUpdate(roofPos, snowBlock);
    }

    /**
     * Runs the day's freeze attempts for a chunk: the whole number of tries
     * from the day's freeze multiplier, plus one more with a chance of
     * remainder out of 16.
     */
    private static void freezeChunkEveryTick(ServerLevel level, ChunkPos chunkPos) {
        // Without a season day there is no freeze multiplier, so no freeze attempts run.
        SeasonTuning.SeasonDay day = SeasonState.currentSeasonDay(level).orElse(null);
        if (day == null) return;
        long year = SeasonState.currentYear(level).orElse(0L);
        int multiplier = SeasonTuning.winterFreezeMultiplierForDay(
            level.getSeed(),
            year,
            day.dayWithinSeason
        );
        int guaranteedTries = WinterSnowTuning.extraFreezeTriesPerChunkTick(multiplier);
        for (int i = 0; i < guaranteedTries; i++) {
            attemptFreeze(level, chunkPos);
        }
        int remainderOutOf16 = WinterSnowTuning.extraFreezeTryRemainderOutOf16(multiplier);
        // Example: a remainder of 5 gives an extra try with a chance of 5/16.
        if (remainderOutOf16 > 0 && level.getRandom().nextInt(16) < remainderOutOf16) {
            attemptFreeze(level, chunkPos);
        }
    }

    /**
     * One freeze attempt at a random column of the chunk: the block below
     * the MOTION_BLOCKING surface turns to ice when it is freezable water in
     * a storm-and-snow-reachable biome.
     */
    private static void attemptFreeze(ServerLevel level, ChunkPos chunkPos) {
        // The random column spans offsets 0 to 15 on both axes, and its Y is thrown away by the
        // heightmap lookup.
        BlockPos randomPos = level.getBlockRandomPos(
            chunkPos.getMinBlockX(),
            0,
            chunkPos.getMinBlockZ(),
            15
        );
        BlockPos top = level.getHeightmapPos(
            Heightmap.Types.MOTION_BLOCKING,
            randomPos
        );
        // The MOTION_BLOCKING surface sits above water, so the water block is the one just below
        // it.
        BlockPos below = top.below();
        if (!WinterSnowGate.freezeConditionsMinusTemperature(level, below)) return;
        String biomeId = WinterSnowGate.biomeIdAt(level, below);
        if (WinterBiomes.stormAndSnowReach(biomeId)) {
            level.setBlockAndUpdate(below, Blocks.ICE.defaultBlockState());
        }
    }

    /**
     * Winter melt: runs only in daylight, and spares storm-and-snow-reachable
     * groups while it rains.
     */
    private static void meltChunk(ServerLevel level, ChunkPos chunkPos) {
        if (!isDaylightNow(level)) return;
        meltAllGroups(level, chunkPos, true);
    }

    /**
     * Whether the overworld clock is in the day segment right now; false when
     * there is no overworld clock.
     */
    static boolean isDaylightNow(ServerLevel level) {
        var clockHolder = level.registryAccess().get(WorldClocks.OVERWORLD);
        if (clockHolder.isEmpty()) return false;
        ServerClockManager clockManager = level.clockManager();
        long totalTicks = clockManager.getTotalTicks(clockHolder.get());
        return SeasonTuning.isDaySegment(totalTicks);
    }

    /**
     * One melt pass over every 4×4 group. With {@code checkRainSkip}, groups
     * whose biome is storm-and-snow-reachable are skipped while it rains.
     */
    static void meltAllGroups(ServerLevel level, ChunkPos chunkPos, boolean checkRainSkip) {
        int minX = chunkPos.getMinBlockX();
        int minZ = chunkPos.getMinBlockZ();
        // When checkRainSkip is false, this is always false and every group melts.
        boolean worldIsSnowing = checkRainSkip && level.isRaining();
        for (int gx = 0; gx < WinterSnowTuning.GROUPS_PER_CHUNK_AXIS; gx++) {
            for (int gz = 0; gz < WinterSnowTuning.GROUPS_PER_CHUNK_AXIS; gz++) {
                // Biome lookup is short-circuited, so it only happens while it is snowing.
                if (
                    !worldIsSnowing
                        || !WinterBiomes.stormAndSnowReach(
                            biomeIdAtGroupSurface(level, minX, minZ, gx, gz)
                        )
                ) {
                    meltGroup(level, minX, minZ, gx, gz);
                }
            }
        }
    }

    /** Melts every column in one 4×4 group. */
    private static void meltGroup(ServerLevel level, int minX, int minZ, int gx, int gz) {
        int baseX = minX + gx * WinterSnowTuning.GROUP_SIZE_COLUMNS;
        int baseZ = minZ + gz * WinterSnowTuning.GROUP_SIZE_COLUMNS;
        for (int dx = 0; dx < WinterSnowTuning.GROUP_SIZE_COLUMNS; dx++) {
            for (int dz = 0; dz < WinterSnowTuning.GROUP_SIZE_COLUMNS; dz++) {
                meltColumn(level, baseX + dx, baseZ + dz);
            }
        }
    }

    /**
     * Melts up to 8 layers off a column's snow pile; cold biomes are left
     * alone.
     */
    private static void meltColumn(ServerLevel level, int x, int z) {
        BlockPos columnHint = new BlockPos(x, level.getMinY(), z);
        BlockPos topPos = level.getHeightmapPos(
            Heightmap.Types.MOTION_BLOCKING,
            columnHint
        );
        BlockState topState = level.getBlockState(topPos);
        BlockPos belowPos = topPos.below();
        int topLayers = topState.is(Blocks.SNOW)
            ? topState.getValue(BlockStateProperties.LAYERS)
            : 0;
        int blocksBelow = countSnowBlocksBelow(level, belowPos);
        if (topLayers == 0 && blocksBelow == 0) return;
        // Checking biome temperature after the empty-column return avoids a biome lookup on bare
        // columns.
        if (level.getBiome(topPos).value().coldEnoughToSnow(topPos, level.getSeaLevel())) return;
        WinterSnowTuning.MeltResult result = WinterSnowTuning.meltResult(
            blocksBelow,
            topLayers,
            WinterSnowTuning.FIXED_MELT_LAYERS
        );
        // a pile resting on a roofable plant that would keep no full block is
        // cleared entirely
        if (blocksBelow >= 1
            && result.blocks() == 0
            && isRoofablePlant(level.getBlockState(belowPos.below(blocksBelow)).getBlock())) {
            // The loop clears every cell from the current top down to the lowest snow block,
            // leaving the plant itself in place.
            for (int cell = blocksBelow; cell >= 0; cell--) {
                BlockPos pos = belowPos.above(cell - blocksBelow + 1);
                if (!level.getBlockState(pos).isAir()) {
                    level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
                }
            }
            return;
        }
        applyMelt(level, belowPos, blocksBelow, topLayers, result);
    }

    /**
     * Writes a melt result back into the column, cell by cell downward from
     * the current top cell.
     */
    private static void applyMelt(
        ServerLevel level,
        BlockPos belowPos,
        int blocksBeforeMelt,
        int topLayersBefore,
        WinterSnowTuning.MeltResult result
    ) {
        // The loop goes down to result.blocks() inclusive, since that cell may keep a partial
        // layer.
        for (int cell = blocksBeforeMelt; cell >= result.blocks(); cell--) {
            // Cells below the top cell are full snow blocks, which count as 8 layers.
            int before = cell == blocksBeforeMelt ? topLayersBefore : WinterSnowTuning.LAYERS_PER_BLOCK;
            int after = WinterSnowTuning.cellLayersAfterMelt(cell, result);
            if (before == after) continue;
            BlockState newState = after == 0
                ? Blocks.AIR.defaultBlockState()
                : Blocks.SNOW.defaultBlockState().setValue(
                    BlockStateProperties.LAYERS,
                    after
                );
            level.setBlockAndUpdate(
                belowPos.above(cell - blocksBeforeMelt + 1),
                newState
            );
        }
    }
}
