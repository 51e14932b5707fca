package tv.cylavio.vitals.temperature;

import java.util.ArrayDeque;
import java.util.HashSet;

/**
 * Incremental 6-connected flood fill that detects whether a region of air is
 * fully enclosed by wall blocks. The outcome is {@link Outcome#SEALED} with an
 * interior set and per-wall-category face counts, {@link Outcome#LEAKS} (the
 * fill reached a cell the categorizer reports as unloaded or sky-exposed, or
 * the seed is not air), or {@link Outcome#TOO_BIG} (interior exceeded the air
 * block budget).
 *
 * <h3>Incremental stepping</h3>
 *
 * The caller commits to a read budget per call. {@link #step(int)} dequeues and
 * expands cells up to that many categorizer reads, then returns control.
 *
 * <h3>Interior storage</h3>
 *
 * Cells are stored as packed {@code long} coordinates relative to the seed.
 * Packing uses 21 bits per axis with a 0x100000 offset bias.
 */
public final class RoomFill {

    /**
     * State of the flood fill. PENDING means the caller should keep
     * stepping; the other three values are sticky verdicts. {@code LEAKS}
     * covers the seed not being air and any neighbour with category -2.
     * {@code TOO_BIG} fires when the interior cell count exceeds
     * {@code budgetAirBlocks}. {@code SEALED} means the BFS frontier ran
     * empty within the budget.
     */
    public enum Outcome { PENDING, SEALED, LEAKS, TOO_BIG }

    /**
     * Classifies a cell by its world coords.
     * -1 = open/passable (keep flooding), -2 = not loaded or open-sky (abort as leak),
     * 0..5 = wall category (counted toward the wall face counts).
     */
    public interface Categorizer {
        /** Returns -1 if air, -2 if unloaded/sky-exposed, else a wall category 0..5. */
        int category(int wx, int wy, int wz);
    }

    /** Visitor for interior cells. */
    public interface PositionVisitor {
        void visit(int wx, int wy, int wz);
    }

    private static final int[] DX = {  1, -1,  0,  0,  0,  0 };
    private static final int[] DY = {  0,  0,  1, -1,  0,  0 };
    private static final int[] DZ = {  0,  0,  0,  0,  1, -1 };

    /**
     * Each axis holds 21 bits, so offsets from the seed must stay within [-1048576, 1048575];
     * beyond that the mask wraps and distinct cells collide.
     */
    private static final int OFFSET_BITS = 21;
    /**
     * The bias shifts a signed offset into the unsigned range; offset 0 packs to 0x100000 on each
     * axis.
     */
    private static final long OFFSET_BIAS = 1L << (OFFSET_BITS - 1);
    private static final long OFFSET_MASK = (1L << OFFSET_BITS) - 1;

    private final Categorizer categorizer;
    private final int budgetAirBlocks;

    private final int originX;
    private final int originY;
    private final int originZ;

    /**
     * Keys are boxed Longs; a large budget means many allocations per fill.
     */
    private final ArrayDeque<Long> frontier = new ArrayDeque<>();
    private final HashSet<Long> visited = new HashSet<>();
    private final int[] wallFaceCounts = new int[6];

    private Outcome outcome = Outcome.PENDING;

    /**
     * Seeds a fill at the given position. If the seed cell is not air the
     * outcome is immediately {@link Outcome#LEAKS}.
     */
    public RoomFill(Categorizer categorizer, int budgetAirBlocks, int seedX, int seedY, int seedZ) {
        this.categorizer = categorizer;
        this.budgetAirBlocks = budgetAirBlocks;
        this.originX = seedX;
        this.originY = seedY;
        this.originZ = seedZ;

        // A non-air seed, including an unloaded or sky-exposed one, ends the fill at once as LEAKS
        // with an empty interior.
        int seedCat = categorizer.category(seedX, seedY, seedZ);
        if (seedCat != -1) {
            outcome = Outcome.LEAKS;
            return;
        }

        long packed = pack(0, 0, 0);
        visited.add(packed);
        frontier.add(packed);
    }

    /**
     * Advances the flood fill by up to {@code maxReads} neighbour-categorization
     * lookups. Returns the current outcome — {@link Outcome#PENDING}
     * means the caller should call again; any other value is terminal.
     */
    public Outcome step(int maxReads) {
        // Verdicts are sticky; further calls return them without reading.
        if (outcome != Outcome.PENDING) return outcome;

        int reads = 0;
        while (reads < maxReads && !frontier.isEmpty()) {
            long packed = frontier.poll();
            int dx = unpackDx(packed);
            int dy = unpackDy(packed);
            int dz = unpackDz(packed);

            for (int face = 0; face < 6; face++) {
                int nx = dx + DX[face];
                int ny = dy + DY[face];
                int nz = dz + DZ[face];
                long neighborPacked = pack(nx, ny, nz);
                // Visited cells are skipped without costing a read, but wall cells are never
                // marked visited, so one wall block seen from several interior cells is counted
                // once per face.
                if (visited.contains(neighborPacked)) continue;

                int cat = categorizer.category(originX + nx, originY + ny, originZ + nz);
                reads++;

                // A single unloaded or sky cell aborts the whole fill even if the rest of the room
                // is enclosed.
                if (cat == -2) {
                    outcome = Outcome.LEAKS;
                    return outcome;
                }
                if (cat == -1) {
                    visited.add(neighborPacked);
                    frontier.add(neighborPacked);
                    // The check runs after adding, so a room of exactly budgetAirBlocks cells
                    // still seals; one more cell gives TOO_BIG.
                    if (visited.size() > budgetAirBlocks) {
                        outcome = Outcome.TOO_BIG;
                        return outcome;
                    }
                } else {
                    // Categories must be 0..5; any other value from a categorizer would throw
                    // here.
                    wallFaceCounts[cat]++;
                }
            }
        }

        // Reached either by draining the frontier or by running out of reads; only an empty
        // frontier seals.
        if (frontier.isEmpty()) {
            outcome = Outcome.SEALED;
        }
        return outcome;
    }

    public Outcome outcome() { return outcome; }

    /**
     * After TOO_BIG this count is budgetAirBlocks + 1 and the set is partial.
     */
    public int interiorCount() { return visited.size(); }

    /** Snapshot of per-wall-category face counts, indexed 0..5 by wall category. */
    public int[] wallFaceCountsSnapshot() { return wallFaceCounts.clone(); }

    /**
     * Walks every interior cell and converts back to absolute world coords.
     */
    public void forEachInteriorPosition(PositionVisitor visitor) {
        // Iteration order is the HashSet's, not fill order.
        for (long packed : visited) {
            visitor.visit(
                    originX + unpackDx(packed),
                    originY + unpackDy(packed),
                    originZ + unpackDz(packed));
        }
    }

    private static long pack(int dx, int dy, int dz) {
        long ux = ((long) dx + OFFSET_BIAS) & OFFSET_MASK;
        long uy = ((long) dy + OFFSET_BIAS) & OFFSET_MASK;
        long uz = ((long) dz + OFFSET_BIAS) & OFFSET_MASK;
        return (ux << (OFFSET_BITS * 2)) | (uy << OFFSET_BITS) | uz;
    }

    private static int unpackDx(long packed) {
        // No mask is needed for x because it occupies the top bits and the shift is unsigned.
        long ux = packed >>> (OFFSET_BITS * 2);
        return (int) (ux - OFFSET_BIAS);
    }

    private static int unpackDy(long packed) {
        long uy = (packed >>> OFFSET_BITS) & OFFSET_MASK;
        return (int) (uy - OFFSET_BIAS);
    }

    private static int unpackDz(long packed) {
        long uz = packed & OFFSET_MASK;
        return (int) (uz - OFFSET_BIAS);
    }
}
