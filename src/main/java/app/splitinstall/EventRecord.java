/*
 * Abstract event-type and timestamp pair; create returns an EventRecordImpl.
 */
package app.splitinstall;

public abstract class EventRecord {
    public abstract int getEventType();

    public abstract long getEventTimestamp();

    public static EventRecord create(int type, long timestamp) {
        return new EventRecordImpl(type, timestamp);
    }
}
