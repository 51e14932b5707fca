package tv.cylavio.vitals.block;

/**
 * Chooses the translation key for a hearth whose room scan failed to seal, so the
 * report names what to fix.
 */
public final class HearthReportTuning {
    public static final String LEAKS = "message.dkt_vitals.hearth.report.leaks";
    public static final String BLOCKED = "message.dkt_vitals.hearth.report.blocked";
    public static final String NOT_CLOSED = "message.dkt_vitals.hearth.report.not_closed";

    private HearthReportTuning() {}

    /**
     * {@code hadNoOpenSide} = no open neighbour of the hearth could seed the scan;
     * {@code hadEscapeSide} = some neighbour of the hearth is an escape to the outside.
     * A scan that had an open side and still failed reads as a leak.
     */
    public static String leaksKey(boolean hadNoOpenSide, boolean hadEscapeSide) {
        // An open side means the fill itself escaped, so the generic leak wording applies whatever
        // the neighbours are.
        if (!hadNoOpenSide) return LEAKS;
        // No open side: an escape neighbour means the hearth faces the outside, otherwise it is
        // boxed in by solid blocks.
        return hadEscapeSide ? NOT_CLOSED : BLOCKED;
    }
}
