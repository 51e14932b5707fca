package tv.cylavio.vitals.season.net;

/**
 * Pure decision for {@link SeasonNetworking}: re-send the season payload to
 * a player when it changed, or when the periodic refresh window has elapsed
 * since the last send.
 */
final class SeasonResendPolicy {
    private SeasonResendPolicy() {}

    /**
     * With NEVER_SENT as the elapsed time this is true for any interval. An interval of 0 or less
     * sends on every check.
     */
    static boolean shouldSend(boolean changed, long ticksSinceLastSend, long resendIntervalTicks) {
        return changed || ticksSinceLastSend >= resendIntervalTicks;
    }
}
