/*
 * Drives room detection for one hearth. Each server tick either decides whether to start a
 * flood-fill or advances the running one by a capped number of block reads, so a large room is
 * spread over several ticks. A scan starts when none has finished yet, when RoomScan reports the
 * spot dirty, when the recheck timer is due, or after a player's request. When the fill ends,
 * finishScan keeps the outcome and protection values for reports, publishes the interior as a room
 * record only when sealed and removes the record otherwise, then restarts the timer and reports to
 * queued players still online.
 */
package tv.cylavio.vitals.block;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import tv.cylavio.vitals.temperature.RoomFill;
import tv.cylavio.vitals.temperature.RoomScan;
import tv.cylavio.vitals.temperature.RoomTuning;

/**
 * Block entity of every hearth tier: runs one incremental room flood-fill at a time, keeps the
 * last result for reports, and publishes or withdraws the room record when a scan ends; a removed
 * hearth withdraws it too.
 */
public class HearthBlockEntity extends BlockEntity {
    /** Block categories as reported by {@link RoomScan#category} and used by the fill's categorizer. */
    private static final int OPEN = RoomTuning.CATEGORY_INTERIOR;
    private static final int ESCAPE = RoomTuning.CATEGORY_ESCAPE;
    private static final int BOUNDARY = RoomTuning.CATEGORY_DEFAULT_SOLID;

    /**
     * Non-null only between startScan and finishScan; serverTick uses its nullness to tell an idle
     * hearth from one mid-scan.
     */
    private RoomFill currentScan;
    /**
     * Null until the first scan finishes, which makes serverTick scan at once and reportMessage
     * answer "checking".
     */
    private RoomFill.Outcome lastOutcome;
    private int lastInteriorCount;
    /**
     * Hundredths, so reportMessage shows whole units: 375 is reported as 3 by integer division.
     */
    private int lastColdProtectionHundredths;
    private int lastHeatProtectionHundredths;
    /**
     * Starts at 0, so the timer is already due on the first idle tick; finishScan moves it forward
     * after each scan.
     */
    private long nextRecheckGameTime;
    /**
     * Both flags are set by startScan and read only to choose the leak message key.
     */
    private boolean lastScanHadNoOpenSide;
    private boolean lastScanHadEscapeSide;
    /**
     * Set by a player's request; the hearth starts one flood-fill on its next tick if it
     * is not already scanning — nothing pre-empts an in-flight scan.
     */
    private boolean rescanRequested;
    /** UUIDs only, so a player who logs off mid-scan is simply skipped. */
    private final Set<UUID> reportTo = new HashSet<>();

    public HearthBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.HEARTH, pos, state);
    }

    /**
     * Runs two phases on the same tick when a scan starts: the start decision, then the first
     * step, so a small room can finish on that tick.
     */
    void serverTick(ServerLevel level, BlockPos pos, BlockState state) {
        if (currentScan == null) {
            boolean neverScanned = lastOutcome == null;
            // Evaluated into a local before the test, so RoomScan.consumeDirty is called on every
            // idle tick even when another reason already triggers a scan.
            boolean dirty = RoomScan.consumeDirty(level, pos);
            boolean timerDue = level.getGameTime() >= nextRecheckGameTime;
            if (!neverScanned && !dirty && !timerDue && !rescanRequested) return;
            // Cleared whatever started the scan, so a request already met by a timer or dirty scan
            // does not cause a second one.
            rescanRequested = false;
            startScan(level, pos, state);
        }
        RoomFill.Outcome outcome = currentScan.step(RoomTuning.floodfillMaxReadsPerTick());
        // An unfinished fill keeps currentScan and resumes from where it stopped on the next tick.
        if (outcome == RoomFill.Outcome.PENDING) return;
        finishScan(level, pos, outcome);
    }
    /**
     * With no open neighbour the scan still goes through RoomFill, using a categorizer that calls
     * every block BOUNDARY, seeded at the hearth itself, so finishScan handles this case on the
     * same path.
     */
    private void startScan(ServerLevel level, BlockPos hearthPos, BlockState state) {
        BlockPos seed = openSeedAdjacentTo(level, hearthPos);
        int budget = budgetFor(state.getBlock());
        lastScanHadNoOpenSide = seed == null;
        // The escape check is made only when no seed was found, because leaksKey reads it only
        // then.
        lastScanHadEscapeSide = seed == null && hasEscapeNeighbour(level, hearthPos);
        if (seed == null) {
            currentScan = new RoomFill((x, y, z) -> BOUNDARY, budget, hearthPos.getX(), hearthPos.getY(), hearthPos.getZ());
        } else {
            currentScan = new RoomFill(RoomScan.categorizerFor(level), budget, seed.getX(), seed.getY(), seed.getZ());
        }
    }

    /**
     * Checks all six neighbours and stops at the first one categorized ESCAPE.
     */
    private static boolean hasEscapeNeighbour(ServerLevel level, BlockPos hearthPos) {
        for (Direction direction : Direction.values()) {
            if (RoomScan.category(level, hearthPos.relative(direction)) == ESCAPE) return true;
        }
        return false;
    }

    /**
     * The first open neighbour in Direction.values() order becomes the seed; returns null when all
     * six are non-open.
     */
    private static BlockPos openSeedAdjacentTo(ServerLevel level, BlockPos hearthPos) {
        for (Direction direction : Direction.values()) {
            BlockPos candidate = hearthPos.relative(direction);
            if (RoomScan.category(level, candidate) == OPEN) return candidate;
        }
        return null;
    }

    /**
     * Any block other than tiers 1 and 2 gets the tier 3 budget, since the one entity type serves
     * all three tiers.
     */
    private static int budgetFor(Block block) {
        if (block == ModBlocks.HEARTH_TIER1) return RoomTuning.tier1BudgetAirBlocks();
        if (block == ModBlocks.HEARTH_TIER2) return RoomTuning.tier2BudgetAirBlocks();
        return RoomTuning.tier3BudgetAirBlocks();
    }

    /**
     * Must run while currentScan is still set, since the counts, wall faces and interior are read
     * from it before it is cleared.
     */
    private void finishScan(ServerLevel level, BlockPos hearthPos, RoomFill.Outcome outcome) {
        lastOutcome = outcome;
        lastInteriorCount = currentScan.interiorCount();
        if (outcome == RoomFill.Outcome.SEALED) {
            int[] faces = currentScan.wallFaceCountsSnapshot();
            lastColdProtectionHundredths = RoomTuning.coldProtectionHundredths(faces);
            lastHeatProtectionHundredths = RoomTuning.heatProtectionHundredths(faces);
            // Positions are packed with BlockPos.asLong, so the record holds one Long per interior
            // block.
            Set<Long> interior = new HashSet<>();
            currentScan.forEachInteriorPosition((x, y, z) -> interior.add(BlockPos.asLong(x, y, z)));
            RoomScan.put(level, hearthPos, new RoomScan.RoomRecord(interior, lastColdProtectionHundredths, lastHeatProtectionHundredths));
        } else {
            // A room that no longer seals loses its effect.
            lastColdProtectionHundredths = 0;
            lastHeatProtectionHundredths = 0;
            RoomScan.remove(level, hearthPos);
        }
        // Returns the hearth to idle; the next scan waits for one of the triggers checked in
        // serverTick.
        currentScan = null;
        // The interval is counted from the end of a scan, not its start, so a long scan does not
        // shorten the wait.
        nextRecheckGameTime = level.getGameTime() + RoomTuning.RECHECK_INTERVAL_TICKS;
        for (UUID id : reportTo) {
            // Lookup by UUID gives null for a player no longer online, who is skipped.
            ServerPlayer waiting = level.getServer().getPlayerList().getPlayer(id);
            if (waiting != null) waiting.sendOverlayMessage(reportMessage());
        }
        // Cleared after sending, so each request gets exactly one report.
        reportTo.clear();
    }

    @Override
    public void setRemoved() {
        super.setRemoved();
        // Only a server level holds room records; on a client nothing is withdrawn.
        if (level instanceof ServerLevel serverLevel) RoomScan.remove(serverLevel, worldPosition);
    }

    /**
     * Right-click action: queues the player for the next report and requests a rescan
     * unless one is already running; the report is sent when that scan finishes.
     */
    void requestRescan(ServerPlayer player) {
        // A request during a running scan sets no flag, yet the player is still queued and gets
        // that scan's report when it finishes.
        rescanRequested = currentScan == null;
        reportTo.add(player.getUUID());
    }

    Component reportMessage() {
        if (lastOutcome == null) return Component.translatable("message.dkt_vitals.hearth.report.checking");
        return switch (lastOutcome) {
            case PENDING -> Component.translatable("message.dkt_vitals.hearth.report.checking");
            case TOO_BIG -> Component.translatable("message.dkt_vitals.hearth.report.too_big");
            case LEAKS -> Component.translatable(HearthReportTuning.leaksKey(lastScanHadNoOpenSide, lastScanHadEscapeSide));
            // Interior count and whole units of cold and heat protection fill the sealed message's
            // three arguments in that order.
            case SEALED -> Component.translatable(
                    "message.dkt_vitals.hearth.report.sealed",
                    lastInteriorCount,
                    lastColdProtectionHundredths / 100,
                    lastHeatProtectionHundredths / 100);
        };
    }
}
