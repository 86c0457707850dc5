/*
 * Base for events that can be sent; enabled starts true unless a subclass clears it.
 */
package app.tracking5;

public abstract class TrackableEvent {
    public boolean enabled = true;
}
