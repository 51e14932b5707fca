/*
 * Queues block columns for clearing season snow and ice outside winter, then works through the
 * queue on each server tick. Two sources feed a per-level deque of packed x/z column keys: chunk
 * loads in any season but winter, and a once-per-season-year pass over block-ticking chunks on
 * summer day 1. The end-of-tick handler polls up to a tunable budget of keys per level and sweeps
 * each column. Each sweep re-checks the season and whether the chunk is loaded, because a key may
 * wait in the queue for several ticks. Nothing runs until register is called.
 */
package tv.cylavio.vitals.season;

import java.util.ArrayDeque;
import java.util.Optional;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.IceBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.levelgen.Heightmap;

import tv.cylavio.vitals.config.Tunables;

/**
 * Background world sweep that clears season snow and ice outside winter.
 *
 * <p>Chunk loads outside winter queue all 256 columns of the chunk. On summer Day 1 every
 * block-ticking chunk is queued once per season-year. Each server tick drains a budgeted
 * number of queued columns.
 */
public final class WorldSweep {
  /**
   * Also the default per-tick budget, so by default each level drains at most one chunk's worth of
   * columns per tick.
   */
  private static final int COLUMNS_PER_CHUNK = 16 * 16;

  /** Per-level pending work. WeakHashMap so unloaded levels garbage-collect cleanly. */
  private static final WeakHashMap<ServerLevel, ArrayDeque<Long>> PENDING_COLUMNS = new WeakHashMap<>();
  /** Per-level marker for one-shot year-tagged summer Day 1 snow sweeps. */
  private static final WeakHashMap<ServerLevel, Long> LAST_SWEPT_SUMMER_YEAR = new WeakHashMap<>();

  private WorldSweep() {}

  public static void register() {
    ServerChunkEvents.CHUNK_LOAD.register(WorldSweep::onChunkLoad);
    ServerTickEvents.END_SERVER_TICK.register(WorldSweep::onEndServerTick);
  }

  /**
   * Levels with no season day are skipped, as is winter. The generated flag is ignored, so new and
   * reloaded chunks are queued alike.
   */
  private static void onChunkLoad(ServerLevel level, LevelChunk chunk, boolean generated) {
    SeasonTuning.SeasonDay sd = SeasonState.currentSeasonDay(level).orElse(null);
    if (sd == null || sd.season == SeasonTuning.Season.WINTER) return;
    queueChunkColumns(level, chunk.getPos());
  }

  private static void queueChunkColumns(ServerLevel level, ChunkPos pos) {
    // Keys are not de-duplicated, so a chunk loaded twice before draining queues its 256 columns
    // twice and each column is swept twice.
    ArrayDeque<Long> deque = PENDING_COLUMNS.computeIfAbsent(level, k -> new ArrayDeque<>());
    int minX = pos.getMinBlockX();
    int minZ = pos.getMinBlockZ();
    for (int dx = 0; dx < 16; dx++) {
      for (int dz = 0; dz < 16; dz++) {
        deque.add(packColumn(minX + dx, minZ + dz));
      }
    }
  }

  private static long packColumn(int x, int z) {
    // X goes in the high 32 bits and z in the low 32. Masking z keeps a negative z from
    // sign-extending over x: x=1, z=-1 packs to 0x00000001FFFFFFFF.
    return (((long) x) << 32) ^ ((long) z & 0xFFFFFFFFL);
  }

  private static int unpackX(long packed) {
    // The arithmetic shift returns x with its sign. The int cast in unpackZ keeps the low 32 bits
    // as a signed z, so 0xFFFFFFFF comes back as -1.
    return (int) (packed >> 32);
  }

  private static int unpackZ(long packed) {
    return (int) packed;
  }

  private static void onEndServerTick(MinecraftServer server) {
    for (ServerLevel level : server.getAllLevels()) {
      tickLevel(level);
    }
  }

  private static void tickLevel(ServerLevel level) {
    maybeQueueSummerDay1Sweep(level);

    ArrayDeque<Long> deque = PENDING_COLUMNS.get(level);
    if (deque == null || deque.isEmpty()) return;

    // With the default of 256, one queued chunk clears in a single tick. A larger backlog spreads
    // over several ticks in first-in, first-out order.
    int budget = Tunables.i("worldsweep_melt_columns_per_tick", COLUMNS_PER_CHUNK);
    for (int i = 0; i < budget && !deque.isEmpty(); i++) {
      long packed = deque.poll();
      sweepColumn(level, unpackX(packed), unpackZ(packed));
    }
  }

  /** Queue every block-ticking chunk once on summer Day 1, tagged by season-year. */
  private static void maybeQueueSummerDay1Sweep(ServerLevel level) {
    Optional<SeasonTuning.SeasonDay> sdOpt = SeasonState.currentSeasonDay(level);
    if (sdOpt.isEmpty()) return;
    SeasonTuning.SeasonDay sd = sdOpt.get();
    if (sd.season != SeasonTuning.Season.SUMMER || sd.dayWithinSeason != 1) return;
    // If the year is missing it counts as 0, so the sweep still runs once and is then keyed to 0.
    long year = SeasonState.currentYear(level).orElse(0L);
    Long last = LAST_SWEPT_SUMMER_YEAR.get(level);
    // Without this marker, every tick of summer day 1 would queue every ticking chunk again. A new
    // sweep runs only when the year value differs.
    if (last != null && last == year) return;
    LAST_SWEPT_SUMMER_YEAR.put(level, year);
    level.getChunkSource().chunkMap.forEachBlockTickingChunk(chunk -> queueChunkColumns(level, chunk.getPos()));
  }

  private static void sweepColumn(ServerLevel level, int x, int z) {
    SeasonTuning.SeasonDay sd = SeasonState.currentSeasonDay(level).orElse(null);
    // The key may have waited in the queue until winter began, so the season is checked again
    // here.
    if (sd == null || sd.season == SeasonTuning.Season.WINTER) return;
    // Keys whose chunk has unloaded are dropped, not re-queued.
    if (!level.hasChunk(x >> 4, z >> 4)) return;

    BlockPos anyY = new BlockPos(x, level.getMinY(), z);
    BlockPos top = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, anyY);

    // Biome cold enough to snow on its own — leave this column alone.
    if (level.getBiome(top).value().coldEnoughToSnow(top, level.getSeaLevel())) return;

    // Snow is cleared in every non-winter season, ice only in the seasons that owesIceCatchupSweep
    // accepts: summer and autumn.
    snowCatchup(level, top);
    if (WorldSweepTuning.owesIceCatchupSweep(sd.season)) {
      iceCatchupWholeColumn(level, x, z);
    }
  }

  private static void snowCatchup(ServerLevel level, BlockPos top) {
    var state = level.getBlockState(top);
    int topLayers = state.is(Blocks.SNOW) ? state.getValue(BlockStateProperties.LAYERS) : 0;

    // A top that is not snow gives 0 layers and is left in place, but the snow blocks under it are
    // still removed.
    if (topLayers > 0) {
      level.setBlockAndUpdate(top, Blocks.AIR.defaultBlockState());
    }

    BlockPos firstBelow = top.below();
    // Counting starts one cell under the top. For example, a snow layer over three snow blocks
    // clears four cells.
    int blocks = WinterSnowBlanket.countSnowBlocksBelow(level, firstBelow);
    for (int i = 0; i < blocks; i++) {
      BlockPos p = firstBelow.below(i);
      level.setBlockAndUpdate(p, Blocks.AIR.defaultBlockState());
    }
  }

  /**
   * Melts every plain ice block in the column, skipping sections that cannot contain ice.
   * Packed and blue ice are left alone. Melting follows vanilla: water where the dimension
   * keeps water, removal where water evaporates.
   */
  private static void iceCatchupWholeColumn(ServerLevel level, int x, int z) {
    int chunkX = x >> 4;
    int chunkZ = z >> 4;
    if (!level.hasChunk(chunkX, chunkZ)) return;

    LevelChunk chunk = level.getChunk(chunkX, chunkZ);
    LevelChunkSection[] sections = chunk.getSections();
    for (int sectionIndex = 0; sectionIndex < sections.length; sectionIndex++) {
      LevelChunkSection section = sections[sectionIndex];
      if (section == null) continue;
      // maybeHas skips sections that cannot hold ice without reading their 16 cells in this
      // column.
      if (!section.maybeHas(state -> state.is(Blocks.ICE))) continue;

      // The section index is turned into a section Y, and times 16 that gives the world Y of the
      // section's lowest block.
      int sectionMinY = chunk.getSectionYFromSectionIndex(sectionIndex) * 16;
      for (int dy = 0; dy < 16; dy++) {
        BlockPos pos = new BlockPos(x, sectionMinY + dy, z);
        if (!level.getBlockState(pos).is(Blocks.ICE)) continue;
        meltLikeVanilla(level, pos);
      }
    }
  }

  private static void meltLikeVanilla(ServerLevel level, BlockPos pos) {
    // Where the dimension makes water evaporate, the ice is removed outright instead of turning
    // into water.
    if (level.environmentAttributes().getValue(EnvironmentAttributes.WATER_EVAPORATES, pos)) {
      level.removeBlock(pos, false);
      return;
    }

    level.setBlockAndUpdate(pos, IceBlock.meltsInto());
    level.neighborChanged(pos, IceBlock.meltsInto().getBlock(), null);
  }
}
