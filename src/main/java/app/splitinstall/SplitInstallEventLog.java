/*
 * Keeps an in-memory list of split install events, each stamped with System.currentTimeMillis()
 * when it is recorded. toBundles turns them into Bundles keyed "event_type" and "event_timestamp",
 * in the order they were recorded. An empty log yields an empty list.
 */
package app.splitinstall;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class SplitInstallEventLog {
    private final List<EventRecord> events = new ArrayList<EventRecord>();

    public final void recordEvent(int eventType) {
        this.events.add(EventRecord.create(eventType, System.currentTimeMillis()));
    }

    public final List<Bundle> toBundles() {
        List<Bundle> bundles = new ArrayList<Bundle>();
        for (EventRecord event : this.events) {
            Bundle b = new Bundle();
            b.putInt("event_type", event.getEventType());
            b.putLong("event_timestamp", event.getEventTimestamp());
            bundles.add(b);
        }
        return bundles;
    }
}
