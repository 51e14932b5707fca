package tv.cylavio.vitals.temperature;

import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.Heightmap;

import tv.cylavio.vitals.block.ModBlocks;

/**
 * Store of sealed-room results per level and hearth position.
 *
 * <p>A {@link RoomRecord} holds the verdict of a sealed-room flood: the
 * interior air cells plus precomputed cold/heat protection values (both in
 * hundredths).
 *
 * <p>Player-driven breakage goes through {@link PlayerBlockBreakEvents}; any
 * room whose interior touches the broken position is marked dirty.
 */
public final class RoomScan {

    /** Single sealed-room verdict. */
    public static final class RoomRecord {
        /**
         * Keys are BlockPos.asLong values, not RoomFill's seed-relative packing, so records must
         * be built from absolute positions.
         */
        private final Set<Long> interior;
        private final int coldProtectionHundredths;
        private final int heatProtectionHundredths;

        public RoomRecord(Set<Long> interior, int coldProtectionHundredths, int heatProtectionHundredths) {
            this.interior = interior;
            this.coldProtectionHundredths = coldProtectionHundredths;
            this.heatProtectionHundredths = heatProtectionHundredths;
        }

        private boolean contains(long packedPos) { return interior.contains(packedPos); }
    }

    /**
     * Identity maps key levels by instance, so entries never match a different level object and
     * are only dropped by clearAll or remove.
     */
    private static final Map<ServerLevel, Map<BlockPos, RoomRecord>> ROOMS = new IdentityHashMap<>();
    private static final Map<ServerLevel, Set<BlockPos>> DIRTY = new IdentityHashMap<>();

    private static boolean registered;

    private RoomScan() {}

    /** Wires the block-break listener and the server-stop cleanup. Idempotent. */
    public static synchronized void register() {
        if (registered) return;
        // The flag stops a second call from registering the listeners twice.
        registered = true;

        PlayerBlockBreakEvents.AFTER.register(RoomScan::onBlockBroken);
        // Clearing on server stop drops entries keyed on that server's level instances.
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> clearAll());
    }

    /**
     * Player break handler. A room is marked dirty if the broken position is
     * in its interior or is a 6-neighbour of an interior cell.
     */
    private static void onBlockBroken(Level level, Player player,
                                      BlockPos brokenPos, BlockState wasState,
                                      BlockEntity blockEntity) {
        // Client-side break events are ignored; only server rooms are tracked.
        if (!(level instanceof ServerLevel serverLevel)) return;

        Map<BlockPos, RoomRecord> rooms = ROOMS.get(serverLevel);
        if (rooms == null || rooms.isEmpty()) return;

        long brokenKey = brokenPos.asLong();
        for (Map.Entry<BlockPos, RoomRecord> entry : rooms.entrySet()) {
            // One break can dirty several rooms; every overlapping room is marked.
            if (touchesRoom(entry.getValue(), brokenPos, brokenKey)) {
                markDirty(serverLevel, entry.getKey());
            }
        }
    }

    private static boolean touchesRoom(RoomRecord rec, BlockPos brokenPos, long brokenKey) {
        if (rec.contains(brokenKey)) return true;
        // Neighbours are checked because a broken wall is not itself interior but borders it.
        for (Direction dir : Direction.values()) {
            BlockPos np = brokenPos.relative(dir);
            if (rec.contains(np.asLong())) return true;
        }
        return false;
    }

    /** Adds a hearth position to the dirty queue. */
    public static void markDirty(ServerLevel level, BlockPos hearthPos) {
        DIRTY.computeIfAbsent(level, k -> new HashSet<>()).add(hearthPos);
    }

    /** Removes a hearth from the dirty queue. Returns true if it was present. */
    public static boolean consumeDirty(ServerLevel level, BlockPos hearthPos) {
        Set<BlockPos> dirty = DIRTY.get(level);
        // The null check lets callers consume for a level that has never had a dirty entry.
        return dirty != null && dirty.remove(hearthPos);
    }

    public static void put(ServerLevel level, BlockPos hearthPos, RoomRecord record) {
        // A later put for the same hearth replaces the earlier record.
        ROOMS.computeIfAbsent(level, k -> new HashMap<>()).put(hearthPos, record);
    }

    public static void remove(ServerLevel level, BlockPos hearthPos) {
        Map<BlockPos, RoomRecord> rooms = ROOMS.get(level);
        if (rooms != null) rooms.remove(hearthPos);
    }

    public static void clearAll() {
        ROOMS.clear();
        DIRTY.clear();
    }

    public static int bestColdProtectionAt(ServerLevel level, BlockPos feet, BlockPos head) {
        return bestProtectionAt(level, feet, head, true);
    }

    public static int bestHeatProtectionAt(ServerLevel level, BlockPos feet, BlockPos head) {
        return bestProtectionAt(level, feet, head, false);
    }

    /**
     * Returns the highest cold or heat protection hundredths (per {@code cold})
     * among the sealed rooms containing either the feet or the head position,
     * or 0 if none does.
     */
    private static int bestProtectionAt(ServerLevel level, BlockPos feet,
                                        BlockPos head, boolean cold) {
        Map<BlockPos, RoomRecord> rooms = ROOMS.get(level);
        if (rooms == null || rooms.isEmpty()) return 0;
        long feetKey = feet.asLong();
        long headKey = head.asLong();

        int best = 0;
        for (RoomRecord rec : rooms.values()) {
            // A player counts as inside if either feet or head is interior, so standing half in a
            // doorway still protects.
            if (!rec.contains(feetKey) && !rec.contains(headKey)) continue;
            int value = cold ? rec.coldProtectionHundredths : rec.heatProtectionHundredths;
            // Starting at 0 means negative protection values are never returned.
            if (value > best) best = value;
        }
        return best;
    }

    /**
     * Builds a {@link RoomFill.Categorizer} that classifies world cells of the
     * given level via {@link #category(ServerLevel, BlockPos)}.
     */
    public static RoomFill.Categorizer categorizerFor(ServerLevel level) {
        return (wx, wy, wz) -> {
            BlockPos pos = new BlockPos(wx, wy, wz);
            return category(level, pos);
        };
    }

    /**
     * @return -1 if air, -2 if unloaded or sky-exposed, else wall category 0..5.
     *
     * <p>Sky detection compares the cell's Y against the column's MOTION_BLOCKING
     * heightmap. Any cell at or above that height counts as outside.
     */
    public static int category(ServerLevel level, BlockPos pos) {
        // Unloaded chunks count as leaks so the fill never forces a chunk load.
        if (!level.hasChunkAt(pos)) return -2;

        int heightmapY = level.getHeight(Heightmap.Types.MOTION_BLOCKING,
                pos.getX(), pos.getZ());
        // At or above the MOTION_BLOCKING height the cell sees open sky, so it is treated as
        // outside even under a non-blocking cover.
        if (pos.getY() >= heightmapY) return -2;

        BlockState state = level.getBlockState(pos);
        // Open doors, trapdoors and fence gates count as air, so an open door lets the fill escape
        // and the room leaks.
        if (isOpenPassage(state) || state.getCollisionShape(level, pos).isEmpty()) {
            return -1;
        }
        return wallCategoryOf(state);
    }

    /** Doors/trapdoors/fence gates flagged {@code open=true} classify as
     *  interior air. */
    private static boolean isOpenPassage(BlockState state) {
        Block block = state.getBlock();
        if (block instanceof DoorBlock
                || block instanceof TrapDoorBlock
                || block instanceof FenceGateBlock) {
            return state.getValue(BlockStateProperties.OPEN);
        }
        return false;
    }

    /** 0 = cold insulator, 1 = heat insulator, 2 = wool/hay,
     *  3 = wood family, 4 = packed/blue ice, 5 = generic solid. */
    private static int wallCategoryOf(BlockState state) {
        Block block = state.getBlock();
        // Order matters: the mod's insulators and the ices are tested before the tag checks, so a
        // block matching several still gets the earlier category.
        if (block == ModBlocks.INSULATING_COLD) return RoomTuning.CATEGORY_COLD_INSULATING;
        if (block == ModBlocks.INSULATING_HEAT) return RoomTuning.CATEGORY_HEAT_INSULATING;
        if (block == Blocks.PACKED_ICE || block == Blocks.BLUE_ICE) return RoomTuning.CATEGORY_PACKED_BLUE_ICE;
        if (state.is(BlockTags.WOOL) || block == Blocks.HAY_BLOCK) return RoomTuning.CATEGORY_WOOL_HAYBALE;
        if (isWoodFamily(state)) return RoomTuning.CATEGORY_WOOD;
        return RoomTuning.CATEGORY_DEFAULT_SOLID;
    }

    /** Planks, logs, wooden stairs, wooden slabs, and wooden doors, checked
     *  by block tag. */
    private static boolean isWoodFamily(BlockState state) {
        return state.is(BlockTags.PLANKS)
                || state.is(BlockTags.LOGS)
                || state.is(BlockTags.WOODEN_STAIRS)
                || state.is(BlockTags.WOODEN_SLABS)
                || state.is(BlockTags.WOODEN_DOORS);
    }
}
