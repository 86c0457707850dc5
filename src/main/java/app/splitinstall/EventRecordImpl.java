/*
 * Immutable value holding an event type and a timestamp. Equality accepts any EventRecord with the
 * same two values, and the hash is derived from the same fields, so records that are equal hash
 * alike.
 */
package app.splitinstall;

final class EventRecordImpl extends EventRecord {
    private final int eventType;
    private final long eventTimestamp;

    EventRecordImpl(int eventType, long eventTimestamp) {
        this.eventType = eventType;
        this.eventTimestamp = eventTimestamp;
    }

    @Override
    public final int getEventType() {
        return this.eventType;
    }

    @Override
    public final long getEventTimestamp() {
        return this.eventTimestamp;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (other instanceof EventRecord) {
            EventRecord o = (EventRecord) other;
            if (this.eventType == o.getEventType() && this.eventTimestamp == o.getEventTimestamp()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The multiply wraps in int arithmetic, and the XOR below mixes in the timestamp folded to
        // 32 bits.
        int h = (this.eventType ^ 1000003) * 1000003;
        long ts = this.eventTimestamp;
        // The timestamp's high half is XORed into its low half before the cast: ts = 2^32 + 5
        // gives (2^32 + 5) ^ 1 = 2^32 + 4, which becomes 4.
        return (int) (ts ^ ts >>> 32) ^ h;
    }

    @Override
    public final String toString() {
        return new StringBuilder(84)
                .append("EventRecord{eventType=")
                .append(this.eventType)
                .append(", eventTimestamp=")
                .append(this.eventTimestamp)
                .append("}")
                .toString();
    }
}
