package tv.cylavio.vitals.config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Collects one-line reasons for config values that were clamped or fell back
 * after a failed group check, so they can be shown to players as well as
 * logged. Readers take a copy via {@link #snapshot()}.
 */
public final class ConfigIssueLog {
    private ConfigIssueLog() {
    }

    /**
     * This list is shared across threads. Every access goes through the synchronized methods
     * below.
     */
    private static final List<String> issues = new ArrayList<>();

    /**
     * reset clears the list so that issues from an earlier load are not shown again.
     */
    public static synchronized void reset() {
        issues.clear();
    }

    public static synchronized void record(String issue) {
        issues.add(issue);
    }

    public static synchronized List<String> snapshot() {
        // snapshot returns a copy, so a caller can iterate it while record is being called
        // elsewhere.
        return Collections.unmodifiableList(new ArrayList<>(issues));
    }
}
