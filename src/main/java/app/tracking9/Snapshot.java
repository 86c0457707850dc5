/*
 * Holds Metric values by name, read from JSON through the shared snake_case mapper, along with a
 * timestamp.
 */
package app.tracking9;

import annotations.Timestamp2;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * This class holds the {@link Metric}s by name.
 */
public class Snapshot {
    private HashMap<String, Metric> metrics;
    @Timestamp2
    private Date timestamp = Calendar.getInstance().getTime();

    public static Snapshot fromJson(String json) {
        Snapshot snapshot;
        try {
            snapshot = JsonMapperHolder.getMapper().readValue(json, Snapshot.class);
        } catch (Exception e) {
            // Any parse or mapping failure returns null instead of throwing, so callers must check
            // for null.
            snapshot = null;
        }
        return snapshot;
    }

    public HashMap<String, Metric> getMetrics() {
        return metrics;
    }

    public Date getTimestamp() {
        return timestamp;
    }
}
